/*
 * Draws a settings panel with a hidden press-and-hold gesture. A long press animates a charge for
 * 4500 ms; if the finger is still down at the end, a breaching flag turns on, and releasing early
 * cancels the charge and eases it back to zero. While breaching, the broken-image icon jitters
 * sideways, and after a further 3500 ms a callout card is laid over the panel; a single tap clears
 * the flag. That one flag picks the installed pointer handler, the shake, the icon branch and the
 * callout timer.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.BrokenImage
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * All state is remembered inside, so it resets whenever the widget leaves composition and comes
 * back.
 */
@Composable
private fun GlitchRiftWidget(
    modifier: Modifier = Modifier,
) {
    // True from the moment a full-length hold finishes until the next tap, and drives every visual
    // change below.
    val breaching = remember { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Used as the hold timer: its value goes from 0 to 1 over 4500 ms, and only completion of that
    // animation starts the breach.
    val holdCharge = remember { Animatable(0f) }
    // Set by the effect below 3500 ms into a breach, and cleared when the breach ends.
    val showDirective = remember { mutableStateOf(false) }
    val shake = rememberInfiniteTransition(label = "glitch-sigil-shake")
    // Shake amplitude converted to pixels so the distance in dp stays the same on every screen; at
    // a density of 2.0 it is 12 px.
    val shakePx = with(LocalDensity.current) { 6.dp.toPx() }
    // Swings from -shakePx to +shakePx in 50 ms and back in another 50 ms, a 100 ms cycle that
    // runs for as long as the widget is composed but is applied to the icon only while breaching.
    val shakeOffset by shake.animateFloat(
        initialValue = -shakePx,
        targetValue = shakePx,
        animationSpec = infiniteRepeatable(
            animation = tween(50, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "glitch-sigil-shake-offset",
    )
    val panelHeight = 216.dp
    val panelWidth = 216.dp
    // The directive appears a while after the breach starts
    LaunchedEffect(breaching.value) {
        // Because the effect is keyed on breaching, ending the breach during the delay cancels it,
        // so the callout never shows for a breach shorter than 3500 ms; counting the 4500 ms hold,
        // it appears 8000 ms after the press began.
        if (breaching.value) {
            delay(3500)
            showDirective.value = true
        } else {
            showDirective.value = false
        }
    }
    // The pointer handler is chosen by state: while breaching, a tap ends the breach, and
    // otherwise a press starts charging.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(panelHeight)
            .largeCardSurface()
            .border(1.dp, AuroraCardBorder, LargeCardShape)
            .then(
                if (breaching.value) {
                    Modifier.pointerInput(Unit) {
                        detectTapGestures(onTap = { breaching.value = false })
                    }
                } else {
                    Modifier.pointerInput(Unit) {
                        detectTapGestures(
                            onPress = {
                                if (breaching.value) return@detectTapGestures
                                // Holding long enough fills the charge and starts the breach
                                val job = scope.launch {
                                    // If the finger is still down after the full 4500 ms, this
                                    // returns and the next line runs; cancelling the job instead
                                    // interrupts animateTo with a cancellation, so breaching stays
                                    // false.
                                    holdCharge.animateTo(
                                        1f,
                                        animationSpec = tween(
                                            durationMillis = 4500,
                                            easing = FastOutSlowInEasing,
                                        ),
                                    )
                                    breaching.value = true
                                }
                                tryAwaitRelease()
                                // Released early: drop the charge back to zero
                                if (!breaching.value) {
                                    // Cancel first so the charging coroutine cannot set breaching
                                    // after the release.
                                    job.cancel()
                                    // A new animation on the same Animatable stops any one still
                                    // running, so the charge reverses from wherever it had got to,
                                    // for example 0.6 after a partial hold.
                                    scope.launch {
                                        holdCharge.animateTo(
                                            0f,
                                            animationSpec = tween(
                                                durationMillis = 700,
                                                easing = FastOutSlowInEasing,
                                            ),
                                        )
                                    }
                                }
                            },
                        )
                    }
                },
            ),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(text = "GLITCH RIFT · ВЫПОЛНЕНО", color = FantasyAccentGold)
            }
            Spacer(Modifier.height(8.dp))
            Box(
                modifier = Modifier.size(panelWidth),
                contentAlignment = Alignment.Center,
            ) {
                // Both branches show the same 180 dp icon inside the 216 dp box, and only the
                // breaching one gets the offset, set through graphicsLayer so the shake moves the
                // drawing without running layout again.
                if (breaching.value) {
                    Icon(imageVector = Icons.Filled.BrokenImage, contentDescription = null,
                        modifier = Modifier.graphicsLayer { translationX = shakeOffset }.size(180.dp),)
                } else {
                    Icon(imageVector = Icons.Filled.BrokenImage, contentDescription = null, modifier = Modifier.size(180.dp))
                }
            }
            Spacer(Modifier.height(8.dp))
            // Fixed three-line description with bullet markers that does not change with state.
            Text(
                text = "• Ход удержания заряжается долго.\n" +
                    "• Врата прорыва открываются сами.\n" +
                    "• Программа-аномалия Гитча можно вернуть обратно.",
                color = FantasyTextSecondary,
            )
        }
        // showDirective is cleared only when the effect reruns, so breaching is checked as well to
        // hide the callout as soon as a tap ends the breach.
        if (showDirective.value && breaching.value) {
            // Declared after the Column, so it is drawn on top of it and pinned to the top of the
            // panel with a 16 dp inset.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                contentAlignment = Alignment.TopCenter,
            ) {
                // No dismiss control is requested; the card goes away only when breaching turns
                // false.
                AuroraDirectiveCalloutCard(
                    title = "Glitch Rift · Скин Гитча открыт",
                    body = "Тап, чтобы вернуть кариант",
                    modifier = Modifier.widthIn(max = 420.dp),
                    iconSize = 44.dp,
                    showDismiss = false,
                    largeCard = true,
                )
            }
        }
    }
}
