package eu.kanade.presentation.theme.aurora.adaptive

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp

/** Screen classes by window width: below 600 dp, below 1200 dp, wider. */
enum class AuroraDeviceClass {
    Phone,
    Tablet,
    Desktop,
}

/**
 * Layout measures of the Aurora screens for one device class. A null max width lets the content
 * take the whole width (phones).
 */
@Immutable
data class AuroraAdaptiveSpec(
    val deviceClass: AuroraDeviceClass,
    val listMaxWidthDp: Int?,
    val entryMaxWidthDp: Int?,
    val updatesMaxWidthDp: Int?,
    val contentHorizontalPaddingDp: Int,
    val compactGridAdaptiveMinCellDp: Int,
    val comfortableGridAdaptiveMinCellDp: Int,
    val coverOnlyGridAdaptiveMinCellDp: Int,
)

fun auroraDeviceClassFor(widthDp: Int): AuroraDeviceClass = when {
    widthDp < 600 -> AuroraDeviceClass.Phone
    widthDp < 1200 -> AuroraDeviceClass.Tablet
    else -> AuroraDeviceClass.Desktop
}

fun auroraAdaptiveSpecFor(widthDp: Int): AuroraAdaptiveSpec = when (auroraDeviceClassFor(widthDp)) {
    AuroraDeviceClass.Phone -> AuroraAdaptiveSpec(AuroraDeviceClass.Phone, null, null, null, 16, 104, 128, 96)
    AuroraDeviceClass.Tablet -> AuroraAdaptiveSpec(AuroraDeviceClass.Tablet, 840, 1040, 960, 24, 128, 152, 112)
    AuroraDeviceClass.Desktop -> AuroraAdaptiveSpec(AuroraDeviceClass.Desktop, 960, 1200, 1120, 32, 140, 176, 128)
}

@Composable
fun rememberAuroraAdaptiveSpec(): AuroraAdaptiveSpec {
    val widthDp = LocalConfiguration.current.screenWidthDp
    return remember(widthDp) { auroraAdaptiveSpecFor(widthDp) }
}

/** Centres the content and caps its width at [maxWidthDp]; null leaves the modifier as it is. */
fun Modifier.auroraCenteredMaxWidth(maxWidthDp: Int?): Modifier {
    if (maxWidthDp == null) return this
    return this
        .wrapContentWidth(Alignment.CenterHorizontally)
        .widthIn(max = maxWidthDp.dp)
        .fillMaxWidth()
}
