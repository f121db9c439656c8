/*
 * Shows settings search results in a LazyColumn. The list state, modifier, padding, query flag and
 * highlight predicate are fixed at construction, and the result list is passed on each invoke
 * call. A null list draws nothing, an empty list draws the no-results screen, and any other list
 * is handed to settingsSearchContent along with whether the Aurora style is active.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import eu.kanade.presentation.more.settings.LocalSettingsUiStyle
import eu.kanade.presentation.more.settings.SettingsUiStyle
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen

/**
 * Because of the invoke operator, an instance is called like a composable function, as in
 * content(results), and it reuses the same constructor values on every call.
 */
internal class SettingsSearchResultsContent(
    private val state: LazyListState,
    private val modifier: Modifier,
    private val values: PaddingValues,
    private val hasActiveQuery: Boolean,
    private val isHighlighted: (SettingsSearchResult) -> Boolean,
) {
    @Composable
    operator fun invoke(results: List<SettingsSearchResult>?) {
        when {
            results == null -> Unit
            results.isEmpty() -> {
                EmptyScreen(message = stringResource(MR.strings.no_results_found))
            }
            else -> {
                // The style is read from the composition local here, so the rows follow whichever
                // SettingsUiStyle the surrounding screen provides.
                val isAuroraStyle = LocalSettingsUiStyle.current == SettingsUiStyle.Aurora
                LazyColumn(
                    modifier = modifier.fillMaxSize(),
                    state = state,
                    contentPadding = values,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    settingsSearchContent(
                        results = results,
                        isAuroraStyle = isAuroraStyle,
                        hasActiveQuery = hasActiveQuery,
                        isHighlighted = isHighlighted,
                    )
                }
            }
        }
    }
}
