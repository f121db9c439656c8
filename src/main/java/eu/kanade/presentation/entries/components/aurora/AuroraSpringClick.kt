/*
 * A modifier that shrinks its element while it is pressed and springs it back on release. One
 * shared interaction source links the click's press state to the scale animation.
 */
package eu.kanade.presentation.entries.components.aurora

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.graphicsLayer

/** A click that presses the element in a little and lets it spring back; no ripple. */
fun Modifier.auroraSpringClick(onClick: () -> Unit): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // The press state sets the target scale: 0.95 while held and 1.0 on release, with spring()
    // easing the change in both directions.
    val scale by animateFloatAsState(if (pressed) 0.95f else 1f, spring(), label = "auroraSpringClick")
    graphicsLayer {
        scaleX = scale
        scaleY = scale
    }.clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
}
