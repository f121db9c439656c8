/*
 * Holds the model, the anime and the flag so that, when it is invoked in the coroutine started by
 * setPinned, it calls the model's updatePinned with them.
 */
package eu.kanade.tachiyomi.ui.library.anime

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.library.anime.LibraryAnime

/** The body of [AnimeLibraryScreenModel.setPinned]: stores the anime's pinned flag. */
internal class `AnimeLibraryScreenModel$setPinned$1`(
    private val model: AnimeLibraryScreenModel,
    private val anime: LibraryAnime,
    private val pinned: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        model.updatePinned(anime, pinned)
    }
}
