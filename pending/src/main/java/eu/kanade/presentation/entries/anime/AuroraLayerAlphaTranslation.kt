/*
 * Graphics-layer block that, on each layer update, copies one state's number into alpha and sets
 * translationY to the other state's number times the layer height.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.ReusableGraphicsLayerScope

internal class AuroraLayerAlphaTranslation(
    private val alpha: State<Number>,
    private val translationFactor: State<Number>,
) : (ReusableGraphicsLayerScope) -> Unit {
    override fun invoke(scope: ReusableGraphicsLayerScope) {
        scope.alpha = alpha.value.toFloat()
        scope.translationY = translationFactor.value.toFloat() * scope.size.height
    }
}
