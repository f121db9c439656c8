package eu.kanade.domain.ui.model

/**
 * How the home hub's hero card draws its "continue" button; [key] is the stored preference value.
 */
enum class HomeHeroCtaMode(val key: String) {
    Aurora("aurora"),
    Classic("classic"),
}
