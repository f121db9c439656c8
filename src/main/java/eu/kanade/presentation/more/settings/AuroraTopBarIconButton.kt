package eu.kanade.presentation.more.settings

import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import eu.kanade.presentation.theme.AuroraTheme

/** An icon button of the Aurora settings top bar, tinted with the Aurora accent. */
@Composable
fun AuroraTopBarIconButton(
    onClick: () -> Unit,
    icon: ImageVector,
    contentDescription: String?,
) {
    IconButton(onClick = onClick) {
        Icon(imageVector = icon, contentDescription = contentDescription, tint = AuroraTheme.colors.accent)
    }
}
