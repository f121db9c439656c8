package eu.kanade.tachiyomi.ui.home

import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryTab
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The Manga hub's "open library": asks the library to show its Manga section. [arity] and
 * [completion] are the coroutine-lambda arguments its callers pass.
 */
class MangaHubLibraryBlock(val arity: Int, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnimeLibraryTab.requestSectionEvent.send(AnimeLibraryTab.Section.Manga)
    }
}

/** The Novel hub's "open library": asks the library to show its Novel section. */
class NovelHubLibraryBlock(val arity: Int, val completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        AnimeLibraryTab.requestSectionEvent.send(AnimeLibraryTab.Section.Novel)
    }
}
