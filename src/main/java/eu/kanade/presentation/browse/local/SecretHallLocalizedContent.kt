package eu.kanade.presentation.browse.local

/**
 * Bundles the localized display strings: system label, title, subtitle, rune description, and the
 * roster title, subtitle and open and close descriptions.
 */
data class SecretHallLocalizedContent(
    val systemLabel: String,
    val title: String,
    val subtitle: String,
    val runeDescription: String,
    val rosterTitle: String,
    val rosterSubtitle: String,
    val rosterOpenDescription: String,
    val rosterCloseDescription: String,
)
