/*
 * Binds an anime to an optional continue-watching callback; the result does nothing if it is null.
 */
package eu.kanade.presentation.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

internal fun continueWatchingClick(
    onClickContinueWatching: ((LibraryAnime) -> Unit)?,
    libraryAnime: LibraryAnime,
): () -> Unit = {
    onClickContinueWatching?.invoke(libraryAnime)
}
