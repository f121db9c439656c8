/*
 * Identical to itemClick: binds the anime to the click callback.
 */
package eu.kanade.presentation.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

internal fun itemClickSecondary(
    onClick: (LibraryAnime) -> Unit,
    libraryAnime: LibraryAnime,
): () -> Unit = {
    onClick(libraryAnime)
}
