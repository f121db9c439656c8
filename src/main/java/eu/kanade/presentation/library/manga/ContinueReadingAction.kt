/*
 * Binds the continue-reading callback to one target manga; invoking it does nothing when the
 * callback is null.
 */
package eu.kanade.presentation.library.manga

import tachiyomi.domain.library.manga.LibraryManga

internal class ContinueReadingAction(
    private val onClickContinueReading: ((LibraryManga) -> Unit)?,
    private val targetManga: LibraryManga,
) : () -> Unit {
    override fun invoke() {
        onClickContinueReading?.invoke(targetManga)
    }
}
