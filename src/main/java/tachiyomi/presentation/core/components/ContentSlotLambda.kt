/*
 * Builds reusable Compose slot lambdas: a leading icon slot for a row and a slider track renderer.
 * Each factory captures its argument and returns a composable lambda that callers pass straight
 * into a slot parameter. The track is always drawn with enabled fixed to true.
 */
package tachiyomi.presentation.core.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SliderColors
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

/** Leading slot: [icon] tinted with the primary color, or an empty 24 dp space when there is none. */
internal fun iconSlot(icon: ImageVector?): @Composable RowScope.() -> Unit = {
    if (icon != null) {
        // A null contentDescription marks the icon as decorative, so accessibility services do not
        // announce it.
        Icon(imageVector = icon, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
    } else {
        // The 24 dp spacer matches the default icon size, so row content stays aligned with rows
        // that show an icon.
        Spacer(Modifier.size(24.dp))
    }
}

/** Slider track drawn with [colors]. */
@OptIn(ExperimentalMaterial3Api::class)
internal fun sliderTrack(colors: SliderColors): @Composable (SliderState) -> Unit = { state ->
    SliderDefaults.Track(sliderState = state, enabled = true, colors = colors)
}
