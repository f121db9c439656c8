/*
 * A no-argument action that opens one fixed novel by passing it to onNovelClicked.
 */
package eu.kanade.presentation.series.novel

import tachiyomi.domain.library.novel.LibraryNovel

internal class NovelSeriesAuroraOpenEntry(
    private val onNovelClicked: (LibraryNovel) -> Unit,
    private val novel: LibraryNovel,
) : () -> Unit {
    override fun invoke() = onNovelClicked(novel)
}
