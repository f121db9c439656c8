/*
 * Moves a pager to a requested page, ignoring indices outside the list and the page already shown.
 */
package eu.kanade.tachiyomi.ui.updates

import androidx.compose.foundation.pager.PagerState
import kotlinx.collections.immutable.implementations.immutableList.AbstractPersistentList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class UpdatesTabExternalSyntheticLambda16(
    private val list: AbstractPersistentList<*>,
    private val state: PagerState,
    private val scope: CoroutineScope,
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        val canNavigate = index >= 0 && index < list.size
        // With a list of 3, index 3 or -1 returns here without touching the pager.
        if (!canNavigate) return

        val targetPage = state.currentPage
        if (targetPage == index) return

        // scrollToPage suspends, so it runs in a coroutine on scope.
        scope.launch { state.scrollToPage(index) }
    }
}
