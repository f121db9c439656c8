/*
 * Identical to itemLongClick: binds the anime to the long-click callback.
 */
package eu.kanade.presentation.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

internal fun itemLongClickSecondary(
    onLongClick: (LibraryAnime) -> Unit,
    libraryAnime: LibraryAnime,
): () -> Unit = {
    onLongClick(libraryAnime)
}
