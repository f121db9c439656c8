package eu.kanade.presentation.tutorial

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Rect

/** The tip on screen (none when null) and where each anchor was last laid out. */
class CoachMarkState {
    var activeTip: CoachTip? by mutableStateOf(null)

    val anchorBounds = mutableStateMapOf<TipAnchor, Rect>()
}

val LocalCoachMarkState = staticCompositionLocalOf { CoachMarkState() }
