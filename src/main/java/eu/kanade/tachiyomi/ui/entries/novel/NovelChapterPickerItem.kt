/*
 * Renders one selectable chapter row in a lazy list, where tapping the row or its checkbox adds or
 * removes that chapter's id in a selected-id set. The caller supplies the set as a MutableState,
 * so every row reads and replaces the same value and recomposes when it changes.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import tachiyomi.domain.items.novelchapter.model.NovelChapter

class NovelChapterPickerItem(
    private val selectedChapterIds: MutableState<Set<Long>>,
    private val items: List<NovelChapter>,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        val item = items[index]
        val id = item.id
        // This value is read during composition, so the click handler below uses this snapshot,
        // and the next recomposition refreshes it.
        val isSelected = id in selectedChapterIds.value
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    // The set is replaced rather than changed in place, so the state write
                    // triggers recomposition, and a row tap flips the current selection.
                    selectedChapterIds.value = if (isSelected) {
                        selectedChapterIds.value - id
                    } else {
                        selectedChapterIds.value + id
                    }
                }
                .padding(vertical = 2.dp),
            horizontalArrangement = Arrangement.Start,
        ) {
            Checkbox(
                checked = isSelected,
                onCheckedChange = {
                    selectedChapterIds.value = if (it) {
                        selectedChapterIds.value + id
                    } else {
                        selectedChapterIds.value - id
                    }
                },
            )
            // A blank name falls back to the id, so chapter 42 shows "ID 42".
            Text(
                text = item.name.ifBlank { "ID $id" },
                modifier = Modifier
                    .weight(1f, fill = true)
                    .padding(start = 8.dp, top = 12.dp),
                style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
