/*
 * Holds switches for individual glitch effects and a red-bleed strength, with most effects enabled
 * by default.
 */
package eu.kanade.presentation.components

/**
 * By default, blood drips and cracked glass are off, every other flag is on, and redBleed is 0.06.
 */
data class GlitchConfig(
    val chromaticAberration: Boolean = true,
    val blockDisplacement: Boolean = true,
    val scanlines: Boolean = true,
    val staticNoise: Boolean = true,
    val flicker: Boolean = true,
    val bloodVignette: Boolean = true,
    val bloodDrips: Boolean = false,
    val crackedGlass: Boolean = false,
    val heartbeat: Boolean = true,
    val redBleed: Float = 0.06f,
)
