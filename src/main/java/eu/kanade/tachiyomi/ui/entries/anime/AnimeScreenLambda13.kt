/*
 * Handles two actions for an anime entry in its success state. Constructor argument order sets
 * classId: model first gives 0, and success first gives 1. Branch 0 opens the suggestions screen
 * for the anime. Branch 1 opens the tracking dialog, or goes to settings when no tracker is logged
 * in.
 */
package eu.kanade.tachiyomi.ui.entries.anime

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import eu.kanade.tachiyomi.ui.entries.suggestions.EntrySuggestionsScreen
import eu.kanade.tachiyomi.ui.setting.SettingsScreen

class AnimeScreenLambda13 private constructor(
    private val success: AnimeScreenModel.State.Success,
    private val navigator: Navigator,
    private val model: AnimeScreenModel,
    private val classId: Int,
) : () -> Any {
    constructor(
        success: AnimeScreenModel.State.Success,
        navigator: Navigator,
        model: AnimeScreenModel,
    ) : this(success, navigator, model, classId = 1)

    constructor(
        model: AnimeScreenModel,
        success: AnimeScreenModel.State.Success,
        navigator: Navigator,
    ) : this(success, navigator, model, classId = 0)

    override fun invoke(): Any {
        when (classId) {
            0 -> {
                val anime = success.anime
                // A seed already stored on the model wins. Otherwise one is built from the anime's
                // title, description, author and genre plus an empty list.
                val seed = model.suggestionSeedUsed ?: SuggestionSeed(
                    SuggestionMediaType.ANIME,
                    anime.title,
                    emptyList(),
                    anime.description,
                    anime.author,
                    anime.genre,
                )
                navigator.push(EntrySuggestionsScreen(seed, anime.source, anime.url))
                return Unit
            }

            else -> {
                if (!success.hasLoggedInTrackers) {
                    navigator.push(SettingsScreen(2))
                } else {
                    model.showTrackDialog()
                }
                return Unit
            }
        }
    }
}
