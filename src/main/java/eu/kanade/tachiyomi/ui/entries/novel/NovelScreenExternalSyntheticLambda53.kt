/*
 * Handles navigation from the novel screen: type 0 opens the categories tab, and any other type
 * pops back.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.category.CategoriesTab

/**
 * Navigation callbacks: open the novel category tab (type 0) or go back.
 */
class NovelScreenExternalSyntheticLambda53(
    val navigator: Navigator,
    val type: Int,
) : () -> Unit {
    override fun invoke() {
        when (type) {
            0 -> {
                // Pushes the tab first, then sends Unit on switchToNovelCategoryTabChannel with
                // trySend, which does not suspend and whose result is ignored.
                navigator.push(CategoriesTab)
                CategoriesTab.switchToNovelCategoryTabChannel.trySend(Unit)
            }
            1 -> navigator.pop()
            else -> navigator.pop()
        }
    }
}
