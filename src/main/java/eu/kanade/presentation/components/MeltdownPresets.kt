/*
 * Holds named glitch configurations to pick from. Each preset sets the eight boolean effect flags
 * explicitly and leaves heartbeat (true) and redBleed (0.06) at their defaults. The three presets
 * hold identical values, so as data classes they compare equal and produce the same effects.
 */
package eu.kanade.presentation.components

/**
 * Predefined glitch configurations.
 */
object MeltdownPresets {
    /**
     * Turns on every effect except blood drips and cracked glass.
     */
    val Initiation = GlitchConfig(
        chromaticAberration = true,
        blockDisplacement = true,
        scanlines = true,
        staticNoise = true,
        flicker = true,
        bloodVignette = true,
        bloodDrips = false,
        crackedGlass = false,
    )

    /**
     * Sets the same values as Initiation.
     */
    val Rift = GlitchConfig(
        chromaticAberration = true,
        blockDisplacement = true,
        scanlines = true,
        staticNoise = true,
        flicker = true,
        bloodVignette = true,
        bloodDrips = false,
        crackedGlass = false,
    )

    /**
     * Sets the same values as Initiation and Rift.
     */
    val Void = GlitchConfig(
        chromaticAberration = true,
        blockDisplacement = true,
        scanlines = true,
        staticNoise = true,
        flicker = true,
        bloodVignette = true,
        bloodDrips = false,
        crackedGlass = false,
    )
}
