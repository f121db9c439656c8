/*
 * Draws a vertical progress seekbar with optional labels above and below a track, and turns taps
 * and vertical drags on it into progress values from 0 to 1 sent to onProgressChange. The caller
 * owns progress, and a local scrubbing value mirrors it while idle and takes over during a drag,
 * so the thumb follows the finger before the caller feeds a new value back. Both gestures map a y
 * position through normalizeProgressFromY, which assumes the track spans the middle three quarters
 * of the container, matching the 1:6:1 weights of the label, track and label boxes.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.draggable
import androidx.compose.foundation.gestures.rememberDraggableState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.dp

/**
 * Progress grows downward, with 0 at the top of the track and 1 at the bottom; markers use the
 * same 0 to 1 scale and are clamped into it when drawn.
 */
@Composable
internal fun LnReaderVerticalSeekbar(
    progress: Float,
    startLabel: String?,
    endLabel: String?,
    markers: List<Float>,
    onProgressChange: (Float) -> Unit,
    modifier: Modifier,
) {
    // Last measured height of the whole container in pixels; it stays 0 until the first layout,
    // which the gesture code treats as not ready.
    val heightPx = remember { mutableFloatStateOf(0f) }
    // Each drag step builds on this value rather than on progress, so consecutive deltas add up
    // even if the caller is slow to pass the new progress back.
    val scrubbing = remember { mutableFloatStateOf(progress) }
    val interactionSource = remember { MutableInteractionSource() }
    // True only while the draggable below, which shares this interaction source, is being dragged;
    // it switches the display to scrubbing and to the enlarged drawing style.
    val isDragged by interactionSource.collectIsDraggedAsState()
    val displayProgress = if (isDragged) scrubbing.floatValue else progress
    val outlineColor = MaterialTheme.colorScheme.outline
    val primaryColor = MaterialTheme.colorScheme.primary

    // Maps a y position in the container to progress, leaving an eighth of the height as margin at each end.
    fun normalizeProgressFromY(y: Float): Float {
        // Before the first measure there is no geometry, so the caller's current progress comes
        // back unchanged.
        if (heightPx.floatValue <= 0f) return progress
        val topPadding = heightPx.floatValue * 0.125f
        val usableHeight = (heightPx.floatValue * 0.875f - topPadding).coerceAtLeast(1f)
        // With height 800, a y of 250 gives (250 - 100) / 600 = 0.25, and any y above 100 or below
        // 700 clamps to 0 or 1.
        return ((y - topPadding) / usableHeight).coerceIn(0f, 1f)
    }

    // Keeps scrubbing equal to the caller's progress while idle, so the next drag starts from
    // where the thumb is actually shown.
    LaunchedEffect(progress, isDragged) {
        if (!isDragged) {
            scrubbing.floatValue = progress
        }
    }

    Box(
        modifier = modifier
            .background(
                color = MaterialTheme.colorScheme.surface.copy(alpha = 0.9f),
                shape = MaterialTheme.shapes.extraLarge,
            )
            .onSizeChanged { heightPx.floatValue = it.height.toFloat() }
            .pointerInput(heightPx.floatValue) {
                detectTapGestures { offset ->
                    if (heightPx.floatValue <= 0f) return@detectTapGestures
                    // The value here is the 0 to 1 progress for the tapped y; writing it to
                    // scrubbing as well keeps a following drag in step with the tap.
                    val trackHeight = normalizeProgressFromY(offset.y)
                    scrubbing.floatValue = trackHeight
                    onProgressChange(trackHeight)
                }
            }
            .draggable(
                orientation = Orientation.Vertical,
                interactionSource = interactionSource,
                state = rememberDraggableState { delta ->
                    val thumbHalf = heightPx.floatValue * 0.125f
                    // 0.75 equals 0.875 minus 0.125, the span normalizeProgressFromY divides by,
                    // so rebuilding y and normalizing it again returns the old progress when delta
                    // is 0.
                    val usableHeight = (heightPx.floatValue * 0.75f).coerceAtLeast(1f)
                    // Rebuilds the thumb's y from the scrubbed progress, then adds this step's delta.
                    // With height 800, progress 0.5 and delta 60, y = 100 + 300 + 60 = 460, giving
                    // 0.6.
                    val y = thumbHalf + (scrubbing.floatValue * usableHeight) + delta
                    val newProgress = normalizeProgressFromY(y)
                    scrubbing.floatValue = newProgress
                    onProgressChange(newProgress)
                },
            ),
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                // A null label leaves its box empty but still reserves its eighth of the height,
                // keeping the track band where the gesture math expects it.
                if (startLabel != null) {
                    Text(
                        text = startLabel,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }

            Box(
                modifier = Modifier.weight(6f).fillMaxWidth(),
                contentAlignment = Alignment.TopStart,
            ) {
                Canvas(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 4.dp, vertical = 4.dp),
                ) {
                    val centerX = size.width / 2f
                    val trackStart = Offset(centerX, 0f)
                    val trackEnd = Offset(centerX, size.height)
                    // Dragging thickens the track, enlarges the thumb and markers, and adds a glow
                    // behind the thumb.
                    val trackPx = (if (isDragged) 1.5f else 1f).dp.toPx()
                    val clampedProgress = displayProgress.coerceIn(0f, 1f)
                    // The thumb is placed on the Canvas height, which excludes the 4 dp padding,
                    // so the drawn track is slightly shorter than the band the gestures map.
                    val thumbY = size.height * clampedProgress
                    val thumbRadius = (if (isDragged) 5.5f else 4f).dp.toPx()
                    val glowRadius = if (isDragged) 9f.dp.toPx() else 0f
                    val markerRadius = (if (isDragged) 1.75f else 1.5f).dp.toPx()

                    drawLine(
                        color = outlineColor,
                        start = trackStart,
                        end = trackEnd,
                        strokeWidth = trackPx,
                    )
                    // This segment runs from the top down to the thumb, covering the part already
                    // passed.
                    drawLine(
                        color = primaryColor,
                        start = trackStart,
                        end = Offset(centerX, thumbY),
                        strokeWidth = trackPx,
                    )
                    markers.forEach { marker ->
                        val clampedMarker = marker.coerceIn(0f, 1f)
                        val markerY = size.height * clampedMarker
                        drawCircle(
                            color = if (clampedMarker <= clampedProgress) {
                                primaryColor.copy(alpha = if (isDragged) 0.95f else 0.85f)
                            } else {
                                outlineColor.copy(alpha = 0.75f)
                            },
                            radius = markerRadius,
                            center = Offset(centerX, markerY),
                        )
                    }
                    if (glowRadius > 0f) {
                        drawCircle(
                            color = primaryColor.copy(alpha = 0.18f),
                            radius = glowRadius,
                            center = Offset(centerX, thumbY),
                        )
                    }
                    // Drawn last so the thumb covers any marker, glow or track segment at the same
                    // spot.
                    drawCircle(
                        color = if (isDragged) primaryColor else primaryColor.copy(alpha = 0.92f),
                        radius = thumbRadius,
                        center = Offset(centerX, thumbY),
                    )
                }
            }

            Box(
                modifier = Modifier.weight(1f).fillMaxWidth(),
                contentAlignment = Alignment.Center,
            ) {
                if (endLabel != null) {
                    Text(
                        text = endLabel,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                }
            }
        }
    }
}
