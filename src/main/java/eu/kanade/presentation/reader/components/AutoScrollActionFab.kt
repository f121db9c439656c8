/*
 * Draws the reader's round auto-scroll button and shows or hides it with an animation driven by
 * visible. The icon follows isActive, while the scrolling state and what a tap or long press does
 * stay with the caller.
 */
package eu.kanade.presentation.reader.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.combinedClickable
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The floating auto-scroll button: a tap starts or pauses the scrolling ([onClick]), a long
 * press opens the menu with its speed controls ([onLongClick]).
 */
@Composable
fun AutoScrollActionFab(
    isActive: Boolean,
    visible: Boolean,
    containerColor: Color? = null,
    contentColor: Color? = null,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier goes on the animated container, so the placement holds while the
    // button enters and leaves.
    AnimatedVisibility(visible, modifier) {
        // Null colors fall back to the theme's primaryContainer pair. The click handler sits on
        // the Surface, so the whole circle is the touch target.
        Surface(
            shape = CircleShape,
            color = containerColor ?: MaterialTheme.colorScheme.primaryContainer,
            contentColor = contentColor ?: MaterialTheme.colorScheme.onPrimaryContainer,
            modifier = Modifier.combinedClickable(onLongClick = onLongClick, onClick = onClick),
        ) {
            // Pause shows while scrolling runs and play otherwise. With the default 24 dp icon and
            // 16 dp of padding on each side, the circle is 56 dp across.
            Icon(
                if (isActive) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                contentDescription = null,
                modifier = Modifier.padding(16.dp),
            )
        }
    }
}
