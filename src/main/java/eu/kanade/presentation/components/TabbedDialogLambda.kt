package eu.kanade.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.tadami.aurora.R
import eu.kanade.presentation.util.runComposable

/**
 * Content lambdas without captures of the tabbed settings dialogs, chosen by [classId]: 22 (the episode settings)
 * and 23 (the season settings) are their overflow menu's "Set as default" text.
 */
class TabbedDialogLambda(
    private val classId: Int,
    @Suppress("unused") private val marker: Byte,
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            when (classId) {
                22, 23 -> runComposable(composer, 0) { Text(stringResource(R.string.set_as_default)) }
                else -> error("No tabbed dialog lambda $classId")
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
