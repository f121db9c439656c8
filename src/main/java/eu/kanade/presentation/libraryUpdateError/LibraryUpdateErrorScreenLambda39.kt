package eu.kanade.presentation.libraryUpdateError

import androidx.compose.runtime.Composer
import eu.kanade.presentation.util.runComposable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * Draws one LibraryUpdateErrorBottomAction from the captured label, icon, click handler and
 * modifier through runComposable. The change flags are fixed at 1 on every call, whatever force
 * value the composer passes in.
 */
class LibraryUpdateErrorScreenLambda39(
    private val label: String,
    private val icon: ImageVector,
    private val onClick: () -> Unit,
    private val modifier: Modifier,
    unused: Int,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, force: Int) {
        runComposable(composer, 1) {
            LibraryUpdateErrorBottomAction(
                label,
                icon,
                onClick,
                modifier,
            )
        }
    }
}
