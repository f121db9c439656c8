package eu.kanade.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.res.stringResource
import com.tadami.aurora.R
import eu.kanade.presentation.util.runComposable
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource as mokoStringResource

/**
 * Texts without captures of the settings dialogs, chosen by [classId]: 13 is the "Set as default" dialog's title,
 * 14 its Cancel button.
 */
class ComposableSingletonsAppBarLambda(private val classId: Int) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            when (classId) {
                13 -> runComposable(composer, 0) { Text(stringResource(R.string.set_as_default)) }
                14 -> runComposable(composer, 0) { Text(mokoStringResource(MR.strings.action_cancel)) }
                else -> error("No app bar lambda $classId")
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
