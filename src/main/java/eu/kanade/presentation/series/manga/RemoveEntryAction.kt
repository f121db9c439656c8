/*
 * Binds one manga to a removal callback. Invoking it passes only that manga's id.
 */
package eu.kanade.presentation.series.manga

import tachiyomi.domain.library.manga.LibraryManga

private class RemoveEntryAction(
    private val onRemoveEntryClicked: (Long) -> Unit,
    private val manga: LibraryManga,
) : () -> Unit {
    override fun invoke() {
        onRemoveEntryClicked(manga.id)
    }
}
