package eu.kanade.presentation.tutorial

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The active tip over a dimmed screen with its anchor cut out; the card sits away from the anchor
 * (above it when the anchor is in the lower half). Nothing is drawn without an active tip.
 */
@Composable
fun CoachMarkOverlay(
    state: CoachMarkState = LocalCoachMarkState.current,
    onNext: () -> Unit,
    onSkip: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val tip = state.activeTip ?: return
    val bounds = state.anchorBounds[tip.anchor]
    BoxWithConstraints(
        modifier
            .fillMaxSize()
            .testTag(OVERLAY_TAG)
            // The scrim takes the taps, so the screen below waits for Next or Skip.
            .pointerInput(tip.id) { detectTapGestures { } },
    ) {
        Canvas(Modifier.fillMaxSize().graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)) {
            drawRect(Color.Black.copy(alpha = 0.6f))
            if (bounds != null) {
                val pad = 8.dp.toPx()
                drawRoundRect(
                    color = Color.Transparent,
                    topLeft = bounds.topLeft - androidx.compose.ui.geometry.Offset(pad, pad),
                    size = androidx.compose.ui.geometry.Size(bounds.width + 2 * pad, bounds.height + 2 * pad),
                    cornerRadius = CornerRadius(12.dp.toPx()),
                    blendMode = BlendMode.Clear,
                )
            }
        }
        // An anchor in the lower half (the bottom bar) gets the card in the middle, one in the upper
        // half gets it at the bottom; with no anchor laid out it is centred.
        val anchorLow = bounds == null || bounds.center.y > constraints.maxHeight / 2f
        Card(
            Modifier
                .align(if (anchorLow) Alignment.Center else Alignment.BottomCenter)
                .safeDrawingPadding()
                .padding(24.dp)
                .fillMaxWidth(),
        ) {
            Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(stringResource(tip.titleRes), style = MaterialTheme.typography.titleMedium)
                Text(stringResource(tip.bodyRes), style = MaterialTheme.typography.bodyMedium)
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(onClick = onSkip) { Text(stringResource(MR.strings.tip_action_skip)) }
                    Button(onClick = onNext) { Text(stringResource(MR.strings.tip_action_next)) }
                }
            }
        }
    }
}

/** Test tag of the tip overlay. */
const val OVERLAY_TAG = "coach_mark_overlay"
