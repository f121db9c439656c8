/*
 * Runs three overlay animations at once: disintegration toward 0.16, reassembly toward 0.84, and
 * fracture over 820 ms. The call returns only after the slowest of them ends.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private suspend fun voidDisintegrationOverlayAction() {
    coroutineScope {
        launch { with(overlay.disintegration) { animateTo(0.16f, tween(720, easing = FastOutSlowInEasing)) } }
        launch { with(overlay.reassembly) { animateTo(0.84f, tween(1280, easing = FastOutSlowInEasing)) } }
        launch { with(overlay.fracture) { animateTo(overlay.fracture.value, tween(820), 1f) } }
    }
}
