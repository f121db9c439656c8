/*
 * Renders one tab inside a TabNavigator's saveable state, so each tab keeps its saved UI state. It
 * first records whether the tab argument changed and skips the work when nothing did. The scope
 * argument is never read.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.presentation.util.runComposable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import cafe.adriel.voyager.navigator.tab.Tab
import cafe.adriel.voyager.navigator.tab.TabNavigator

class HomeScreenLambda25(val navigator: TabNavigator) : Function4<Any?, Any?, Any?, Any?, Unit> {
    override fun invoke(scopeArg: Any?, tabArg: Any?, composerArg: Any?, changedArg: Any?) {
        val tab = tabArg as Tab
        val composer = composerArg as Composer
        var dirty = changedArg as Int
        // Records whether the tab argument changed since the last composition
        if ((dirty and 0x30) == 0) {
            val tabChanged = if ((dirty and 0x40) == 0) composer.changed(tab) else composer.changedInstance(tab)
            // With dirty = 0, an unchanged tab makes dirty 16 and a changed tab makes it 32.
            dirty = dirty or if (tabChanged) 32 else 16
        }
        // Skipping is offered only when dirty and 0x91 equals 144. For example, dirty = 0x80 with
        // an unchanged tab gives 0x90, which matches. A changed tab gives 0xA0, which masks to
        // 0x80, so the body runs.
        if (composer.shouldExecute((dirty and 0x91) != 144, dirty and 1)) {
            runComposable(composer, dirty) {
                // Keeps one remembered lambda for this tab's content under a fixed key rather than
                // building a new one on each composition.
                val content = rememberComposableLambda(919703798, true, HomeScreenLambda23(tab, 1))
                // The saved state is keyed by "currentTab" together with the tab, so each tab gets
                // its own saved state.
                navigator.saveableState("currentTab", tab, content as @Composable () -> Unit)
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
