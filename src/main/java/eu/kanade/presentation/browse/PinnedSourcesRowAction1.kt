/*
 * Lazy-list item content that takes the item scope and index, builds a change mask from the
 * caller's flags and the composer, then runs or skips.
 */
package eu.kanade.presentation.browse

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer

internal class PinnedSourcesRowAction1 : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    public override fun invoke(item: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Skips the item when neither the scope nor the index changed
        var dirty = changed
        if ((changed and 6) == 0) {
            // If the caller gave no state for the scope, asks the composer: 4 marks it changed, 2
            // unchanged.
            dirty = dirty or if (composer.changed(item)) 4 else 2
        }
        if ((changed and 0x30) == 0) {
            // Same for the index in the next bit pair: 32 marks it changed, 16 unchanged.
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        // Skipping requires dirty & 0x93 to equal 146; with changed = 0 and nothing changed, dirty
        // is 18, 18 & 0x93 is 18, so the body runs.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            throw NullPointerException()
        }
        // Reached when the composer allows skipping; keeps the group's earlier output.
        composer.skipToGroupEnd()
    }
}
