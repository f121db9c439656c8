/*
 * Holds every argument of one SecretHallRosterOverlay call, including the entries, the title,
 * subtitle and close texts, and the close handler. It repeats that call with them when invoked
 * with a Composer. The entries are typed List<*>, so their element type is not checked here.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

class SecretHallOfFameScreenKtExternalSyntheticLambda19(
    val palette: SecretHallPalette,
    val entries: List<*>,
    val title: String,
    val subtitle: String,
    val closeLabel: String,
    val onClose: () -> Unit,
    val modifier: Modifier,
    changed: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        SecretHallRosterOverlay(
            palette,
            entries,
            title,
            subtitle,
            closeLabel,
            onClose,
            modifier,
            composer,
            updateChangedFlags(1769473),
        )
    }
}
