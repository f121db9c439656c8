/*
 * Opens a suggestion straight as an entry screen when it resolves to one, and otherwise pushes a
 * global search for it.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.ui.entries.suggestions.toDirectEntryScreenOrNull
import eu.kanade.tachiyomi.ui.entries.suggestions.toGlobalSearchScreen

internal suspend fun pushSuggestionScreen(navigator: Navigator, item: SuggestionItem) {
    val directEntryScreen = item.toDirectEntryScreenOrNull()
    navigator.push(directEntryScreen ?: item.toGlobalSearchScreen())
}
