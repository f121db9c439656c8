package eu.kanade.domain.ui.model

/** How the theme adapts to an e-ink display; the order is relied on (see AuroraCard). */
enum class EInkProfile {
    OFF,
    MONOCHROME,
    COLOR,
}
