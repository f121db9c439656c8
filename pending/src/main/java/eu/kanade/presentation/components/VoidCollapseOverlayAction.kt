/*
 * Runs up to four animations at once, and returns only after every launched one has finished,
 * because coroutineScope waits for all of its children.
 */
package eu.kanade.presentation.components

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

private suspend fun voidCollapseOverlayAction() {
    coroutineScope {
        launch { with(exposure) { animateTo(0.22f, tween(520, easing = FastOutSlowInEasing)) } }
        launch { with(climaxFracture) { animateTo(0.18f, tween(360, easing = FastOutSlowInEasing)) } }
        // The fracture and flash animations start only when voidOverlay is non-null; exposure and
        // climaxFracture animate either way.
        voidOverlay?.let { overlay ->
            launch { with(overlay.fracture) { animateTo(overlay.fracture.value, tween(520), 1f) } }
            launch { with(overlay.eventFlash) { animateTo(0.24f, tween(460, easing = FastOutSlowInEasing)) } }
        }
    }
}
