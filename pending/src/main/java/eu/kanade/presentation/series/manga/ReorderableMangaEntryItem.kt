/*
 * Draws one entry of the reorderable series list as a card and connects the list's drag handle to
 * it. The card's click and remove callbacks are wrapped in per-entry action objects.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.series.manga.components.MangaSeriesEntryCard
import sh.calvin.reorderable.ReorderableCollectionItemScopeImpl
import tachiyomi.domain.library.manga.LibraryManga

/**
 * The badge is 1-based, so index 0 shows "1". Both actions are remembered with the callback and
 * manga as keys, so the same instance is kept across recompositions until either one changes.
 */
@Composable
private fun ReorderableCollectionItemScopeImpl.ReorderableMangaEntryItem(
    manga: LibraryManga,
    index: Int,
    isDragging: Boolean,
    previewEntries: androidx.compose.runtime.snapshots.SnapshotStateList<LibraryManga>,
    onRemoveEntryClicked: (Long) -> Unit,
    onMangaClicked: (LibraryManga) -> Unit,
) {
    // The position badge is only shown when there is more than one entry.
    MangaSeriesEntryCard(
        manga = manga,
        position = if (previewEntries.size > 1) (index + 1).toString() else null,
        isDragging = isDragging,
        dragHandleModifier = Modifier.draggableHandle(),
        onRemoveClick = remember(onRemoveEntryClicked, manga) { RemoveEntryAction(onRemoveEntryClicked, manga) },
        onClick = remember(onMangaClicked, manga) { OpenMangaAction(onMangaClicked, manga) },
        modifier = Modifier.padding(vertical = 4.dp),
    )
}
