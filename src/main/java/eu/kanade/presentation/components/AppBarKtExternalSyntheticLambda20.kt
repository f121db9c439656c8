/*
 * Draws the content of an app bar action as a composable. Id 0 shows its icon, tinted with the
 * action's own color or, if that is null, the current LocalContentColor. Any other id shows its
 * title as text. Both call skipToGroupEnd when the flags say nothing changed.
 */
@file:OptIn(InternalComposeApi::class)

package eu.kanade.presentation.components

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.presentation.util.runComposable

internal class AppBarKtExternalSyntheticLambda20(
    private val action: AppBar.Action,
    private val classId: Int,
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // The low two bits of changed equal 2 when the caller reports no change, and only
                // then may the composer skip this body.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val icon: ImageVector = action.icon
                    val iconTint: Color? = action.iconTint
                    val tint: Color
                    // Fall back to the current content color when the action has no tint
                    if (iconTint == null) {
                        composer.startReplaceGroup(-278589654)
                        tint = composer.consume(LocalContentColor)
                        composer.endReplaceGroup()
                    } else {
                        // The empty group keeps the two tint branches as distinct groups, so
                        // switching between a null tint and a set one replaces their slots rather
                        // than mixing them.
                        composer.startReplaceGroup(-278590677)
                        composer.endReplaceGroup()
                        tint = iconTint
                    }
                    runComposable(composer, 0) { Icon(imageVector = icon, contentDescription = action.title, tint = tint) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    runComposable(composer, 0) { Text(action.title) }
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
