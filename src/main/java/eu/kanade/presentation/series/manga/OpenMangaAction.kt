/*
 * Binds one manga to a manga-click callback, giving the card a no-argument click action.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.library.manga.LibraryManga

private class OpenMangaAction(
    private val onMangaClicked: (LibraryManga) -> Unit,
    private val manga: LibraryManga,
) : () -> Unit {
    override fun invoke() {
        onMangaClicked(manga)
    }
}
