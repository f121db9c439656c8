/*
 * Click handlers for the novel screen, each a no-argument function class holding the loaded
 * Success state, the Voyager navigator and the model. The tracking handler either opens settings
 * or asks the model for the track dialog. The suggestions handler prefers the model's stored seed
 * and pushes the suggestions screen with the novel's source and URL.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.ui.entries.suggestions.EntrySuggestionsScreen
import eu.kanade.tachiyomi.ui.setting.SettingsScreen

private class NovelScreenAction(
    private val success: NovelScreenModel.State.Success,
    private val navigator: Navigator,
    private val model: NovelScreenModel,
) : () -> Unit {
    override fun invoke() {
        // With no logged-in tracker, settings are pushed and the model is never called.
        if (!success.hasLoggedInTrackers) {
            navigator.push(SettingsScreen(2))
            return
        }
        model.showTrackDialog()
    }
}

internal class NovelScreenSuggestionsAction(
    private val model: NovelScreenModel,
    private val success: NovelScreenModel.State.Success,
    private val navigator: Navigator,
) : () -> Unit {
    override fun invoke() {
        val novel = success.novel
        // Without a stored seed, build one from the novel's displayed details
        val seed = model.suggestionSeedUsed ?: SuggestionSeed(
            SuggestionMediaType.NOVEL,
            novel.displayTitle,
            emptyList(),
            novel.displayDescription,
            novel.customAuthor ?: novel.author,
            novel.displayGenre,
        )
        navigator.push(EntrySuggestionsScreen(seed, novel.source, novel.url))
    }
}
