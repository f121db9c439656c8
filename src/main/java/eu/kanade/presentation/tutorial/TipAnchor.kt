package eu.kanade.presentation.tutorial

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.boundsInRoot
import androidx.compose.ui.layout.onGloballyPositioned

/** A place on screen that a [CoachTip] points at. */
enum class TipAnchor {
    NAV_LIBRARY,
    NAV_BROWSE,
    NAV_MORE,
    ADD_REPO_BUTTON,
}

/** Which tips a [CoachTip] goes with: the guided tour, or one-off tips shown on their screen. */
enum class TipGroup {
    NAVIGATION,
    CONTEXTUAL,
}

/** Reports this element's bounds (in the root) as [anchor]'s, so a tip can point at it. */
@Composable
fun Modifier.tipAnchor(anchor: TipAnchor): Modifier {
    val state = LocalCoachMarkState.current
    return onGloballyPositioned { state.anchorBounds[anchor] = it.boundsInRoot() }
}
