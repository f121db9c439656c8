/*
 * Plain data holder that groups a list of footer links under one section title.
 */
package eu.kanade.presentation.more.settings.screen.about

internal data class AboutFooterLinkSection(
    val title: String,
    val links: List<AboutFooterLink>,
)
