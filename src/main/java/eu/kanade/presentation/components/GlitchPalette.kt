/*
 * Provides named colors for the glitch visuals as one shared object.
 */
package eu.kanade.presentation.components

import androidx.compose.ui.graphics.Color

// ─── Palette ────────────────────────────────────────────────────────────────

object GlitchPalette {
    /**
     * Every constant starts with an FF alpha byte, so all of these colors are fully opaque.
     */
    val HazardRed = Color(0xFFFF003C)
    val SignalRed = Color(0xFFFF2A2A)
    val BloodDark = Color(0xFF3A000A)
    val BloodPool = Color(0xFF5A0012)
    val Phosphor = Color(0xFFFF4D6D)
    val Void = Color(0xFF070001)
}
