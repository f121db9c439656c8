package eu.kanade.domain.ui.model

/**
 * Display tuning for e-ink screens: OFF for ordinary screens, COLOR and MONOCHROME drop
 * animations and glow for colour or greyscale e-ink.
 */
enum class EInkProfile {
    OFF,
    COLOR,
    MONOCHROME,
    ;

    val isEnabled: Boolean
        get() = this != OFF
}
