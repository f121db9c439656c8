/*
 * One settings search hit: target screen, title, breadcrumbs and highlight key.
 */
package eu.kanade.presentation.more.settings.screen

internal data class SearchResultItem(
    val route: SearchableSettings,
    val title: String,
    val breadcrumbs: String,
    val highlightKey: String,
)
