/*
 * Gives the app its own Button that passes every argument straight to Material 3's filled button.
 */
package tachiyomi.presentation.core.components.material

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** The app's filled button. */
@Composable
fun Button(onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true, content: @Composable RowScope.() -> Unit) {
    // Fully qualified so that it calls Material's Button rather than this function of the same
    // name.
    androidx.compose.material3.Button(onClick = onClick, modifier = modifier, enabled = enabled, content = content)
}
