package eu.kanade.domain.ui.model

/**
 * Display tuning for e-ink screens. The order is relied on: AuroraCard picks the selection border
 * by ordinal (1: grey for monochrome, 2: the accent variant for colour e-ink).
 */
enum class EInkProfile {
    OFF,
    MONOCHROME,
    COLOR,
    ;

    val isEnabled: Boolean
        get() = this != OFF
}
