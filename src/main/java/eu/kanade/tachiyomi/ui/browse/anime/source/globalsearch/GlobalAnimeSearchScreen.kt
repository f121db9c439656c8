package eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.GlobalTitleSearchContent
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The anime side of global search: every anime source searched for [searchQuery], its titles by source. */
class GlobalAnimeSearchScreen(val searchQuery: String) : Screen() {

    @Composable
    override fun Content() {
        GlobalTitleSearchContent(
            searchQuery,
            sources = { Injekt.get<AnimeSourceManager>().getCatalogueSources() },
            name = { it.name },
            search = { source -> source.getSearchAnime(1, searchQuery, source.getFilterList()).animes.map { it.title } },
        )
    }
}
