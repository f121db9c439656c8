/*
 * Typewriter-style monospace texts for the meltdown screens. Each composable keeps the visible
 * text in remembered state that starts empty. A LaunchedEffect keyed on enabled and text passes
 * that state and onFinished to a reveal function (glitchTypewriterReveal or brutalTagReveal),
 * which decides how the text appears. DirectiveStep and the divider build on these pieces with the
 * shared GlitchPalette colours.
 */
package eu.kanade.presentation.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * [text] typed out through [glitchTypewriterReveal] once [enabled]; [onFinished] runs when the last
 * character lands (the meltdown's reveal chains its lines this way).
 */
@Composable
fun GlitchTypewriterText(
    text: String,
    modifier: Modifier,
    enabled: Boolean,
    onFinished: () -> Unit,
    color: Color,
    fontSize: TextUnit,
    lineHeight: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight = FontWeight.Normal,
    fontFamily: FontFamily = FontFamily.Monospace,
) {
    // Starts empty and is not cleared here when text changes; the reveal function decides what the
    // state holds once the effect restarts.
    val shown = remember { mutableStateOf("") }
    // A change to enabled or text cancels the running reveal and launches a new one. onFinished is
    // captured at launch, so a new lambda passed later does not reach a reveal that is already
    // running.
    LaunchedEffect(enabled, text) { glitchTypewriterReveal(enabled, text, onFinished, shown) }
    Text(shown.value, modifier, color = color, fontSize = fontSize, lineHeight = lineHeight, fontWeight = fontWeight, fontFamily = fontFamily)
}

/** A hazard-red tag whose [text] is typed through [brutalTagReveal] once [enabled]. */
@Composable
fun BrutalTag(text: String, enabled: Boolean, onFinished: () -> Unit) {
    val shown = remember { mutableStateOf("") }
    LaunchedEffect(enabled, text) { brutalTagReveal(enabled, text, onFinished, shown) }
    Text(
        shown.value,
        Modifier.background(GlitchPalette.HazardRed).padding(horizontal = 6.dp, vertical = 2.dp),
        color = Color.Black,
        fontSize = 11.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Monospace,
    )
}

/** One numbered line of the meltdown directive, typed once [enabled]. */
@Composable
fun DirectiveStep(number: String, text: String, enabled: Boolean, onFinished: () -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(number, color = GlitchPalette.HazardRed, fontSize = 13.sp, fontWeight = FontWeight.Bold, fontFamily = FontFamily.Monospace)
        // The number is shown at once in red, and only the step text is typed, in phosphor at the
        // same 13 sp.
        GlitchTypewriterText(text, Modifier, enabled, onFinished, GlitchPalette.Phosphor, 13.sp)
    }
}

/** A hazard-red rule under the reveal title. */
@Composable
fun HazardDivider() {
    // A 4 dp full-width bar drawn at once, with no reveal.
    Box(Modifier.fillMaxWidth().height(4.dp).background(GlitchPalette.HazardRed))
}
