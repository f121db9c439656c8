package eu.kanade.presentation.series.manga

import androidx.compose.foundation.lazy.LazyListItemInfo
import tachiyomi.domain.library.manga.LibraryManga

/**
 * Mirror a reorder gesture into the local preview by moving the underlying item structurally.
 *
 * Index frame: the list has 3 leading rows before the entries, so subtract 3 from the list index
 * to land in preview-index space. The target index is clamped to the preview range.
 */
private suspend fun moveReorderedEntry(
    from: LazyListItemInfo,
    to: LazyListItemInfo,
    previewEntries: androidx.compose.runtime.snapshots.SnapshotStateList<LibraryManga>,
) {
    val fromEntryIdx = from.index - 3
    // A drag from a leading row maps to a negative index and leaves the preview unchanged.
    if (fromEntryIdx !in previewEntries.indices) return
    val item = previewEntries.removeAt(fromEntryIdx)
    // `add` shifts the tail, so it needs to be the targeted index after the removal.
    val toEntryIdx = (to.index - 3)
        .coerceIn(0, previewEntries.size)
    previewEntries.add(toEntryIdx, item)
}
