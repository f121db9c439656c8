package eu.kanade.presentation.more.settings.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

@Composable
fun TextPreferenceWidget(
    modifier: Modifier = Modifier,
    title: String? = null,
    subtitle: String? = null,
    icon: ImageVector? = null,
    enabled: Boolean = true,
    widget: (@Composable () -> Unit)? = null,
    onPreferenceClick: (() -> Unit)? = null,
) {
    BasePreferenceWidget(
        modifier = modifier,
        title = title,
        subtitle = subtitle?.takeIf { it.isNotBlank() }?.let { { PreferenceSubtitle(it) } },
        icon = icon,
        enabled = enabled,
        onClick = onPreferenceClick,
        widget = widget,
    )
}
