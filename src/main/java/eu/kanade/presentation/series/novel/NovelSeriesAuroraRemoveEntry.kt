/*
 * A no-argument action that removes one fixed novel by passing its id to onRemoveEntryClicked.
 */
package eu.kanade.presentation.series.novel

import tachiyomi.domain.library.novel.LibraryNovel

internal class NovelSeriesAuroraRemoveEntry(
    private val onRemoveEntryClicked: (Long) -> Unit,
    private val novel: LibraryNovel,
) : () -> Unit {
    override fun invoke() = onRemoveEntryClicked(novel.id)
}
