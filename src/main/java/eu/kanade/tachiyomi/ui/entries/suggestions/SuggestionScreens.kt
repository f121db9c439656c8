package eu.kanade.tachiyomi.ui.entries.suggestions

import cafe.adriel.voyager.core.screen.Screen
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.GlobalAnimeSearchScreen
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import tachiyomi.domain.entries.novel.interactor.NetworkToLocalNovel
import tachiyomi.domain.entries.novel.model.Novel
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The title screen of a suggestion that is a listing of an installed novel source (stored like a
 * browsed title); null for titles that only an outside service knows.
 */
suspend fun SuggestionItem.toDirectEntryScreenOrNull(): Screen? {
    val target = nativeSourceTarget ?: return null
    // An anime found in an installed anime source (the anime title's search fallback) opens there.
    if (mediaType == SuggestionMediaType.ANIME) {
        val anime = Injekt.get<tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime>().await(
            tachiyomi.domain.entries.anime.model.Anime.create()
                .copy(source = target.sourceId, url = target.url, title = title, thumbnailUrl = thumbnailUrl),
        )
        return eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen(anime.id, fromSource = true)
    }
    if (mediaType != SuggestionMediaType.NOVEL) return null
    val novel = Injekt.get<NetworkToLocalNovel>().await(
        Novel.create().copy(source = target.sourceId, url = target.url, title = title, thumbnailUrl = thumbnailUrl),
    )
    return NovelScreen(novel.id, fromSource = true)
}

/** A search for the suggestion's title across the installed sources of its kind. */
fun SuggestionItem.toGlobalSearchScreen(): Screen = when (mediaType) {
    SuggestionMediaType.ANIME -> GlobalAnimeSearchScreen(title)
    // No manga global search in this build yet: manga titles are searched among the novel sources.
    SuggestionMediaType.MANGA, SuggestionMediaType.NOVEL -> GlobalNovelSearchScreen(title)
}
