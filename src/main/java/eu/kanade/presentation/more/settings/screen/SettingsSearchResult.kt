package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import eu.kanade.presentation.more.settings.Preference
import tachiyomi.presentation.core.i18n.stringResource

/**
 * One settings search hit: the category screen it lives on ([route]), the item's title, where it
 * sits ("Category > Group") and the key the opened screen highlights.
 */
data class SettingsSearchResult(
    val route: SearchableSettings,
    val title: String,
    val breadcrumbs: String,
    val highlightKey: String,
)

/**
 * Searches the items of [screens] for [query] (title or subtitle). Disabled and untitled groups
 * and items are left out, and so are info notes. A blank query gives null (no results list).
 */
@Composable
internal fun settingsSearchResults(
    query: String,
    screens: List<SearchableSettings>,
): List<SettingsSearchResult>? {
    // Every screen's items are composed on each call, in the same order, even for a blank query.
    val indexed = screens.map { screen ->
        Triple(screen, stringResource(screen.getTitleRes()), screen.getPreferences())
    }
    val trimmed = query.trim()
    if (trimmed.isEmpty()) return null

    val matches = TreasurySearchPredicate(trimmed, 1)
    return indexed.flatMap { (screen, screenTitle, preferences) ->
        // The first commit's SettingsDataScreenLambda6: enabled, titled entries (6), each group's
        // items paired with it (7), info rows left out (8).
        preferences.asSequence()
            .filter(SettingsDataScreenLambda6(6) as (Preference) -> Boolean)
            .flatMap(SettingsDataScreenLambda6(7) as (Preference) -> Sequence<Pair<Preference.PreferenceGroup?, Preference.PreferenceItem<*>>>)
            .filterNot(SettingsDataScreenLambda6(8) as (Pair<Preference.PreferenceGroup?, Preference.PreferenceItem<*>>) -> Boolean)
            .filter { matches(it) as Boolean }
            .map { (group, item) ->
                SettingsSearchResult(
                    route = screen,
                    title = item.title,
                    breadcrumbs = listOfNotNull(screenTitle, group?.title).joinToString(" > "),
                    highlightKey = item.title,
                )
            }
            .toList()
    }
}
