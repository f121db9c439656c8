package eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch

import androidx.compose.runtime.Composable
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.GlobalTitleSearchContent
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The manga side of global search: every manga source searched for [searchQuery], its titles by source. */
class GlobalMangaSearchScreen(val searchQuery: String) : Screen() {

    @Composable
    override fun Content() {
        GlobalTitleSearchContent(
            searchQuery,
            sources = { Injekt.get<MangaSourceManager>().getCatalogueSources() },
            name = { it.name },
            search = { source -> source.getSearchManga(1, searchQuery, source.getFilterList()).mangas.map { it.title } },
        )
    }
}
