/*
 * Draws one SuggestionState inside a scaffold whose app bar names the entry. Loading, disabled and
 * empty states go to the shared loading and empty screens, an error shows its message with a retry
 * button, and a success shows a lazy list of titles. The list stays cut to
 * EntrySuggestionsScreenModel.COLLAPSED_COUNT rows until the state says all are shown. Taps, retry
 * and show-more are only passed up as callbacks, and the composable keeps no state of its own.
 */
package eu.kanade.tachiyomi.ui.entries.suggestions

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.components.AppBar
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.suggestions.SuggestionState
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/** The suggestions list: each title with the service that suggests it; retry on errors, show more. */
@Composable
fun EntrySuggestionsContent(
    state: SuggestionState,
    title: String,
    navigateUp: () -> Unit,
    onSuggestionClick: (SuggestionItem) -> Unit,
    onRetry: () -> Unit,
    onShowMore: () -> Unit,
) {
    Scaffold(
        topBar = { AppBar(title = "${stringResource(MR.strings.suggestions_similar_titles)}: $title", navigateUp = navigateUp) },
    ) { padding ->
        val modifier = Modifier.padding(padding)
        // Loading and Disabled are matched by equality as single values, while the other states
        // are matched with is because they carry a message or items.
        when (state) {
            SuggestionState.Loading -> LoadingScreen(modifier)
            // Disabled always shows a fixed string, while Empty shows its own message and uses the
            // generic empty text only when that message is null.
            SuggestionState.Disabled -> EmptyScreen(MR.strings.suggestions_disabled_state, modifier)
            is SuggestionState.Empty -> EmptyScreen(state.message ?: stringResource(MR.strings.suggestions_empty_state), modifier)
            is SuggestionState.Error -> Column(
                modifier = modifier.fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The message is shown as given; for a thrown exception the screen model passes
                // its message, or its toString when there is none.
                Text(state.message, color = MaterialTheme.colorScheme.error)
                TextButton(onClick = onRetry) { Text(stringResource(MR.strings.action_retry)) }
            }
            is SuggestionState.Success -> {
                // With 25 items and isShowingAll false, only the first 10 rows are shown; the
                // model starts with isShowingAll true for 10 items or fewer, so short lists are
                // never cut.
                val shown = if (state.isShowingAll) state.items else state.items.take(EntrySuggestionsScreenModel.COLLAPSED_COUNT)
                LazyColumn(modifier = modifier.fillMaxSize()) {
                    // Lazy list keys must be unique, so a providerUrl and title pair may occur
                    // only once in the shown items.
                    items(shown, key = { it.providerUrl + it.title }) { item ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSuggestionClick(item) }
                                .padding(horizontal = 16.dp, vertical = 10.dp),
                        ) {
                            Text(item.title, style = MaterialTheme.typography.bodyLarge)
                            // The provider name sits under the title in a smaller, muted style, so
                            // each row shows which service suggested it.
                            Text(
                                item.providerName,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.onSurfaceVariant,
                            )
                        }
                    }
                    // The show-more row is added as the last item only while the list is
                    // collapsed, and it disappears once showMore sets isShowingAll.
                    if (!state.isShowingAll) {
                        item {
                            TextButton(onClick = onShowMore, modifier = Modifier.fillMaxWidth()) {
                                Text(stringResource(MR.strings.action_show_more))
                            }
                        }
                    }
                }
            }
        }
    }
}
