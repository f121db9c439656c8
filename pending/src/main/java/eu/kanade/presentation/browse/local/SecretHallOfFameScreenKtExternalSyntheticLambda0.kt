/*
 * Scales a graphics layer evenly on both axes by the captured scale, and draws it fully opaque
 * when selected or at 70% alpha otherwise.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

class SecretHallOfFameScreenKtExternalSyntheticLambda0(
    val scale: Float,
    val selected: Boolean,
) : (ReusableGraphicsLayerScope) -> Unit {

    override fun invoke(scope: ReusableGraphicsLayerScope) {
        scope.scaleX = scale
        scope.scaleY = scale
        scope.alpha = if (selected) 1.0f else 0.7f
    }
}
