/*
 * Checkbox for one status in the import filter. A click flips that status in the statusFilter of a
 * PickSources state, using a compare-and-set loop on the model's mutable state. The handler is
 * remembered per model and status. It ignores the new checked value and toggles by whether the
 * status is in the set.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import androidx.compose.material3.Checkbox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import tachiyomi.data.anixart.AnixartStatus

internal class AnixartStatusedCheckbox(private val status: AnixartStatus, private val checked: Boolean, private val model: AnixartImportScreenModel) {
    @Composable
    operator fun invoke() = Checkbox(checked, onCheckedChange = remember(model, status) {
        { _: Boolean ->
            model.mutableState.run {
                // The loop retries when another update changed the state after it was read, so a
                // concurrent edit is not overwritten.
                while (true) {
                    val expect = value
                    val s = expect as AnixartImportScreenModel.State
                    // Toggle the status in the filter; an empty filter falls back to all statuses
                    val next = if (s is AnixartImportScreenModel.State.PickSources) {
                        val nextSet = s.statusFilter.toMutableSet().apply { if (status in this) remove(status) else add(status) }
                        // For example, if the filter holds only watching and that box is toggled,
                        // the set becomes empty and the filter resets to every AnixartStatus
                        // entry.
                        s.copy(statusFilter = if (nextSet.isEmpty()) AnixartStatus.entries.toSet() else nextSet)
                    } else {
                        s
                    }
                    if (compareAndSet(expect, next)) break
                }
            }
        }
    })
}
