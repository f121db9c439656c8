/*
 * Implements a four-argument function that takes a lazy grid item scope, an item index, the
 * composer and a change mask. It records which inputs changed and skips the item's group when the
 * composer reports no work is needed.
 */
package eu.kanade.presentation.browse.anime

import androidx.compose.foundation.lazy.grid.LazyGridItemScopeImpl
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import kotlin.Unit

internal class GlobalAnimeSearchAuroraItemContent : Function4<Any?, Any?, Any?, Any?, Any?> {

    override fun invoke(
        it: Any?,
        index: Any?,
        key1: Any?,
        type: Any?,
    ): Any? {
        val scope = it as LazyGridItemScopeImpl
        val itemIndex = (index as Number).toInt()
        // The cast to GapComposer below fails for any other Composer implementation.
        val composer = key1 as Composer
        val changed = (type as Number).toInt()

        // Marks whether the item scope and index changed since the last composition
        var dirty = if (changed and 6 == 0) {
            (if ((composer as GapComposer).changed(scope)) 4 else 2) or changed
        } else {
            changed
        }
        // Index state is checked only when the caller left bits 16 and 32 unset.
        if (changed and 0x30 == 0) {
            dirty = dirty or if ((composer as GapComposer).changed(itemIndex)) 32 else 16
        }
        // This is false only when dirty has bits 2, 16 and 128 set and bit 1 clear. For example,
        // an incoming 128 with unchanged scope and index gives 2|16|128 = 146.
        val shouldCompose = dirty and 0x93 != 146
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(shouldCompose, dirty and 1)) {
            throw NullPointerException()
        }
        gapComposer.skipToGroupEnd()
        return Unit
    }
}
