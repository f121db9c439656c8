package eu.kanade.domain.ui.model

/**
 * How the home header shows the activity streak; [key] is the stored preference value.
 */
enum class HomeStreakCounterStyle(val key: String) {
    ClassicBadge("classic_badge"),
    NumberBadgeOnly("number_badge_only"),
    NoBadge("no_badge"),
    ;

    companion object {
        /** An unknown key falls back to the classic badge. */
        fun fromKey(key: String): HomeStreakCounterStyle = entries.firstOrNull { it.key == key } ?: ClassicBadge
    }
}
