/*
 * Builds two staged text sequences, a void reveal and a directive list, each driven by one shared
 * MutableState<Int> counter. Each block starts when the counter reaches its threshold and writes
 * the next value when it finishes, so the display order lives entirely in those numbers. In the
 * reveal, the transmission line moves the counter from 0 to 1, the tag from 1 to 2, the title from
 * 2 to 3 and the divider from 3 to 4, and the description runs from 5 to 6. In the directive, the
 * title goes from 0 to 1, the breach line from 1 to 2, and steps one to four from 2 to 3 through 5
 * to 6. The counter must start at 0 for either chain to begin.
 */
package eu.kanade.presentation.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** Reveal title: the text stays empty until the reveal flag is raised by the step counter. */
@Composable
internal fun VoidRevealTitle(step: MutableState<Int>) {
    val displayed = remember { mutableStateOf("") }
    val title = stringResource(AYMR.strings.meltdown_ritual_reveal_title)
    val revealed = remember { mutableStateOf(false) }
    // Keyed on the step, so it re-runs on every change; once the step reaches 2 the flag latches
    // true, and later changes never reset it.
    LaunchedEffect(step.value) {
        if (step.value >= 2) revealed.value = true
    }
    // Shows the whole title at once rather than typing it, then passes step 3 on to the divider.
    LaunchedEffect(revealed.value) {
        if (revealed.value) {
            displayed.value = title
            step.value = 3
        }
    }
    Text(
        text = displayed.value,
        color = Color.White,
        fontSize = 34.sp,
        fontWeight = FontWeight.Black,
        fontFamily = FontFamily.Monospace,
        lineHeight = 38.sp,
    )
}

/** Divider under the reveal title; moves the reveal on once it is reached. */
@Composable
internal fun VoidRevealDivider(step: MutableState<Int>) {
    HazardDivider()
    // Checks for exactly 3, so when a later step value re-runs this effect, the counter is left
    // alone.
    LaunchedEffect(step.value) {
        if (step.value == 3) step.value = 4
    }
}

@Composable
internal fun VoidRevealDescription(step: MutableState<Int>) {
    // Starts typing once the step is at least 5 and sets it to 6 when done.
    GlitchTypewriterText(
        stringResource(AYMR.strings.meltdown_ritual_reveal_desc),
        Modifier,
        step.value >= 5,
        { step.value = 6 },
        Color(0xFFCDBDBE),
        13.sp,
        20.sp,
    )
}

@Composable
internal fun VoidRevealTransmissionLine(step: MutableState<Int>) {
    GlitchTypewriterText(
        "// TRANSMISSION_LOST   REC \u25cf",
        Modifier,
        step.value >= 0,
        { step.value = 1 },
        GlitchPalette.HazardRed.copy(alpha = 0.7f),
        11.sp,
        fontWeight = FontWeight.Bold,
    )
}

@Composable
internal fun VoidRevealTag(step: MutableState<Int>) {
    // Appears at step 1 and moves the counter to 2, which unlocks the title.
    BrutalTag("MYTHIC // 999 PTS", step.value >= 1, { step.value = 2 })
}

@Composable
internal fun DirectiveTitle(phase: MutableState<Int>) {
    GlitchTypewriterText(
        stringResource(AYMR.strings.meltdown_directive_title),
        Modifier,
        phase.value >= 0,
        { phase.value = 1 },
        GlitchPalette.SignalRed,
        30.sp,
        fontWeight = FontWeight.Black,
        fontFamily = FontFamily.Monospace,
    )
}

@Composable
internal fun DirectiveBreachLine(phase: MutableState<Int>) {
    GlitchTypewriterText(
        "SYSTEM BREACH CONFIRMED",
        Modifier,
        phase.value >= 1,
        { phase.value = 2 },
        GlitchPalette.Phosphor,
        13.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}

@Composable
internal fun DirectiveStepOne(phase: MutableState<Int>) {
    // Each step block waits for its own threshold, so the four steps appear one after another.
    DirectiveStep(
        "01",
        stringResource(AYMR.strings.meltdown_directive_step_1),
        phase.value >= 2,
        { phase.value = 3 },
    )
}

@Composable
internal fun DirectiveStepTwo(phase: MutableState<Int>) {
    DirectiveStep(
        "02",
        stringResource(AYMR.strings.meltdown_directive_step_2),
        phase.value >= 3,
        { phase.value = 4 },
    )
}

@Composable
internal fun DirectiveStepThree(phase: MutableState<Int>) {
    DirectiveStep(
        "03",
        stringResource(AYMR.strings.meltdown_directive_step_3),
        phase.value >= 4,
        { phase.value = 5 },
    )
}

@Composable
internal fun DirectiveStepFour(phase: MutableState<Int>) {
    DirectiveStep(
        "04",
        stringResource(AYMR.strings.meltdown_directive_step_4),
        phase.value >= 5,
        { phase.value = 6 },
    )
}
