/*
 * Runs the action chosen by a pinned-header menu item, then closes the menu by setting expanded to
 * false.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.MutableState

class AnimeLibraryPinnedHeaderMenuAction(
    val item: AuroraLibraryPinnedHeaderMenuItem,
    val action0: () -> Unit,
    val action1: () -> Unit,
    val action2: () -> Unit,
    val action3: (() -> Unit)?,
    val expanded: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        // Ordinals 0 to 3 select action0 to action3. A null action3 does nothing, but the menu
        // still closes. Any other ordinal throws before expanded is reset.
        when (item.ordinal) {
            0 -> action0()
            1 -> action1()
            2 -> action2()
            3 -> if (action3 != null) action3()
            else -> throw NoWhenBranchMatchedException()
        }
        expanded.value = false
    }
}
