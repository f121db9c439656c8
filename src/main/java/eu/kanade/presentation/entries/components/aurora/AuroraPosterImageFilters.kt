package eu.kanade.presentation.entries.components.aurora

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import eu.kanade.presentation.theme.AuroraTheme

/** Posters on an e-ink screen are drawn in grey; elsewhere in their own colours (no filter). */
@Composable
fun rememberAuroraPosterColorFilter(): ColorFilter? {
    val eInk = AuroraTheme.colors.isEInk
    return remember(eInk) { if (eInk) ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0f) }) else null }
}
