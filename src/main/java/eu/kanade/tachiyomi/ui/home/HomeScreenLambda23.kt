/*
 * Draws a captured tab's content through runComposable unless the composer skips the body. Both
 * classId branches run the same code, so classId does not change the output.
 */
package eu.kanade.tachiyomi.ui.home

import eu.kanade.presentation.util.runComposable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import cafe.adriel.voyager.navigator.tab.Tab

class HomeScreenLambda23(val tab: Tab, val classId: Int) : Function2<Any?, Any?, Unit> {
    override fun invoke(composerArg: Any?, changedArg: Any?) {
        // Both casts happen before the branch choice, so every classId needs a Composer and an Int
        // flag word.
        val composer = composerArg as Composer
        val changed = changedArg as Int
        when (classId) {
            0 -> {
                // Runs the body only when it cannot be skipped
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    runComposable(composer, changed) { tab.Content() }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    runComposable(composer, changed) { tab.Content() }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
