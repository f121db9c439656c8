package eu.kanade.domain.ui.model

/**
 * How the home hub draws its recent-history cards; [key] is the stored preference value.
 */
enum class HomeHubRecentCardMode(val key: String) {
    AURORA("aurora"),
    CLASSIC("classic"),
}
