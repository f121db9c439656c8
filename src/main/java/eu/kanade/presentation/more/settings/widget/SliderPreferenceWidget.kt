package eu.kanade.presentation.more.settings.widget

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import kotlin.math.roundToInt

/** A titled slider over the whole numbers of [valueRange]; [onChange] gets each new step. */
@Composable
fun SliderPreferenceWidget(
    title: String,
    value: Int,
    valueRange: IntRange,
    onChange: (Int) -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    enabled: Boolean = true,
) {
    Column(modifier = modifier) {
        TextPreferenceWidget(title = title, subtitle = subtitle, enabled = enabled)
        Slider(
            value = value.toFloat(),
            onValueChange = {
                val newValue = it.roundToInt()
                if (newValue != value) onChange(newValue)
            },
            valueRange = valueRange.first.toFloat()..valueRange.last.toFloat(),
            // Tick marks only for short ranges; long ones (speed limits) slide freely and round.
            steps = if (valueRange.last - valueRange.first <= 100) (valueRange.last - valueRange.first - 1).coerceAtLeast(0) else 0,
            enabled = enabled,
            modifier = Modifier.padding(horizontal = PrefsHorizontalPadding),
        )
    }
}
