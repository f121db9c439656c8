/*
 * Moves a dragged novel within previewEntries when one lazy list item is dropped onto another,
 * turning list indices into preview indices.
 */
package eu.kanade.presentation.series.novel

import androidx.compose.foundation.lazy.LazyListItemInfo
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import tachiyomi.domain.library.novel.LibraryNovel

private suspend fun CoroutineScope.movePreviewEntry(
    from: LazyListItemInfo,
    to: LazyListItemInfo,
    previewEntries: SnapshotStateList<LibraryNovel>,
) {
    // The first three list items come before the preview entries
    val fromIndex = from.index - 3
    // A drag that starts outside the preview range is ignored; for example, from.index 2 gives -1.
    if (fromIndex >= 0 && fromIndex < previewEntries.size) {
        val movedEntry = previewEntries.removeAt(fromIndex)
        // The target is clamped after the removal, so a target past the end appends: with 4
        // entries left, to.index 10 gives 7, which becomes 4.
        val toIndex = (to.index - 3).coerceIn(0, previewEntries.size)
        previewEntries.add(toIndex, movedEntry)
    }
}
