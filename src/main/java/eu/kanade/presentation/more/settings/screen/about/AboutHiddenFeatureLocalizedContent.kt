/*
 * Plain data holder for the five text fields of hidden-feature content, with no logic.
 */
package eu.kanade.presentation.more.settings.screen.about

data class AboutHiddenFeatureLocalizedContent(
    val systemLabel: String,
    val title: String,
    val subtitle: String,
    val body: String,
    val exitLabel: String,
)
