/*
 * Shows suggestions built from a seed entry by feeding a screen model's state into a content
 * composable and routing clicks, retries and "show more" requests to navigation or the model.
 */
package eu.kanade.tachiyomi.ui.entries.suggestions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.data.suggestions.SuggestionSeed
import kotlinx.coroutines.launch
import java.io.Serializable

class EntrySuggestionsScreen(
    private val seed: SuggestionSeed,
    private val sourceId: Long?,
    private val entryUrl: String,
) : Screen(),
    Serializable {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Tied to this composition, so a pending suggestion resolve is cancelled if the screen
        // leaves composition before it finishes.
        val scope = rememberCoroutineScope()
        // Voyager keeps the model for this screen instance, so it is created once rather than on
        // every recomposition.
        val screenModel = rememberScreenModel {
            EntrySuggestionsScreenModel(seed, sourceId, entryUrl)
        }
        // Collection pauses while the lifecycle is below STARTED and resumes with the latest
        // state.
        val state by screenModel.state.collectAsStateWithLifecycle()

        EntrySuggestionsContent(
            state = state,
            title = seed.primaryTitle,
            navigateUp = navigator::pop,
            onSuggestionClick = { suggestion ->
                // Open the suggestion's own entry screen when it can be resolved,
                // otherwise fall back to a global search for it. Resolving suspends,
                // so it runs in a coroutine.
                scope.launch {
                    val screen = suggestion.toDirectEntryScreenOrNull()
                        ?: suggestion.toGlobalSearchScreen()
                    // The push happens only after resolving finishes.
                    navigator.push(screen)
                }
            },
            onRetry = screenModel::retry,
            onShowMore = screenModel::showMore,
        )
    }

    companion object
}
