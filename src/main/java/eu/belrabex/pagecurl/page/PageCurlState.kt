// Stand-in for the page-curl library the novel reader's page-turn renderer uses (its package as the
// first commit names it; no registry serves it): the state of a stack of pages turned one at a time,
// and a plain renderer that moves the turning page off (or back over) the page beneath it, with a
// shadow along its edge.
package eu.belrabex.pagecurl.page

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalDensity

/** A page turn: drives the turn's progress from 0 (flat) to 1 (turned) for pages of the given size. */
typealias PageCurlAnimation = suspend Animatable<Float, AnimationVector1D>.(Size) -> Unit

@Stable
class PageCurlState(initialCurrent: Int = 0, max: Int = 0) {

    /** The number of pages. */
    var max: Int by mutableIntStateOf(max)
        internal set

    /** The page shown. */
    var current: Int by mutableIntStateOf(initialCurrent)
        private set

    /** The turn in flight, null while the page lies flat. */
    internal var internalState: InternalState? by mutableStateOf(null)
        private set

    internal var size: Size = Size.Zero

    suspend fun snapTo(value: Int) {
        internalState = null
        current = value.coerceIn(0, (max - 1).coerceAtLeast(0))
    }

    /** Turns the current page away, showing the next one; nothing on the last page. */
    suspend fun next(block: PageCurlAnimation) {
        if (current >= max - 1) return
        turn(forward = true, block)
        current += 1
        internalState = null
    }

    /** Brings the previous page back over the current one; nothing on the first page. */
    suspend fun prev(block: PageCurlAnimation) {
        if (current <= 0) return
        turn(forward = false, block)
        current -= 1
        internalState = null
    }

    private suspend fun turn(forward: Boolean, block: PageCurlAnimation) {
        val state = InternalState(forward)
        internalState = state
        try {
            block(state.animatable, size)
        } catch (e: Throwable) {
            internalState = null
            throw e
        }
    }

    internal class InternalState(val forward: Boolean) {
        val animatable = Animatable(0f)
        val progress: Float get() = animatable.value
    }
}

@Composable
fun rememberPageCurlState(initialCurrent: Int = 0, max: Int = 0): PageCurlState =
    remember { PageCurlState(initialCurrent, max) }

/**
 * Shows page [PageCurlState.current] of [count]; while a turn runs, the turning page moves across
 * the one beneath it.
 */
@Composable
fun PageCurl(
    count: Int,
    state: PageCurlState,
    modifier: Modifier = Modifier,
    content: @Composable (Int) -> Unit,
) {
    SideEffect { state.max = count }
    val turn = state.internalState
    BoxWithConstraints(modifier) {
        val density = LocalDensity.current
        state.size = with(density) { Size(maxWidth.toPx(), maxHeight.toPx()) }
        val progress = turn?.progress ?: 0f
        val current = state.current
        // Forward: the current page leaves to the left over the next. Backward: the previous page
        // comes back from the left over the current.
        val (beneath, turning, offset) = when {
            turn == null -> Triple(null, current, 0f)
            turn.forward -> Triple(current + 1, current, -progress)
            else -> Triple(current, current - 1, progress - 1f)
        }
        if (beneath != null && beneath in 0 until count) {
            key(beneath) { Box(Modifier.fillMaxSize()) { content(beneath) } }
        }
        if (turning in 0 until count) {
            key(turning) {
                Box(
                    Modifier
                        .fillMaxSize()
                        .graphicsLayer { translationX = size.width * offset }
                        .drawWithContent {
                            drawContent()
                            if (turn != null) {
                                val edge = size.width
                                drawRect(
                                    Brush.horizontalGradient(
                                        listOf(Color.Black.copy(alpha = 0.35f), Color.Transparent),
                                        startX = edge,
                                        endX = edge + size.width * 0.08f,
                                    ),
                                    topLeft = Offset(edge, 0f),
                                    size = Size(size.width * 0.08f, size.height),
                                )
                            }
                        },
                ) { content(turning) }
            }
        }
    }
}
