/*
 * Binds the anime to the click callback as a no-argument lambda.
 */
package eu.kanade.presentation.library.anime

import tachiyomi.domain.library.anime.LibraryAnime

internal fun itemClick(
    onClick: (LibraryAnime) -> Unit,
    libraryAnime: LibraryAnime,
): () -> Unit = {
    onClick(libraryAnime)
}
