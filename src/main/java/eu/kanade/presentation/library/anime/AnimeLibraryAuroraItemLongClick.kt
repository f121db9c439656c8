/*
 * Binds the anime to the long-click callback as a no-argument lambda.
 */
package eu.kanade.presentation.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

internal fun itemLongClick(
    onLongClick: (LibraryAnime) -> Unit,
    libraryAnime: LibraryAnime,
): () -> Unit = {
    onLongClick(libraryAnime)
}
