/*
 * Wraps a continue-reading click as a no-argument function that hands the stored manga to an
 * optional callback.
 */
package eu.kanade.presentation.library.manga

import tachiyomi.domain.library.manga.LibraryManga

class ContinueReadingClick(
    private val onClickContinueReading: ((LibraryManga) -> Unit)?,
    private val targetManga: LibraryManga,
) : () -> Unit {
    override fun invoke() {
        // With a null callback the click does nothing.
        onClickContinueReading?.invoke(targetManga)
    }
}
