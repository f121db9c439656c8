/*
 * Same as continueWatchingClick: binds the anime to the optional callback, which is skipped when
 * null.
 */
package eu.kanade.presentation.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

internal fun continueWatchingClickSecondary(
    onClickContinueWatching: ((LibraryAnime) -> Unit)?,
    libraryAnime: LibraryAnime,
): () -> Unit = {
    onClickContinueWatching?.invoke(libraryAnime)
}
