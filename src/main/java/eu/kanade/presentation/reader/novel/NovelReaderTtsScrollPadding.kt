/*
 * Adds extraTopSpacing, which is 24 dp unless given, to baseTopPadding when applyExtraTopSpacing
 * is true; for example, 16 dp becomes 40 dp.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

internal fun resolveNovelReaderTtsScrollTopPadding(
    baseTopPadding: Dp,
    applyExtraTopSpacing: Boolean,
    extraTopSpacing: Dp = 24.dp,
): Dp {
    // When disabled, the result is baseTopPadding alone.
    return if (!applyExtraTopSpacing) baseTopPadding else baseTopPadding + extraTopSpacing
}
