/*
 * Renders the suggestions row as a lazy list item. It reads the suggestions from an already loaded
 * Success state and passes the click callback and both action callbacks straight to
 * AuroraSuggestionsRow.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import eu.kanade.presentation.entries.components.aurora.AuroraSuggestionsRow
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreenModel
import tachiyomi.domain.entries.anime.model.Anime

private class AuroraSuggestionsRowLambda(
    private val success: AnimeScreenModel.State.Success,
    private val onSuggestionClick: (Anime) -> Unit,
    private val onFirstAction: () -> Unit,
    private val onSecondAction: () -> Unit,
    private val maxWidth: Int?,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // The row fills the width first and then applies auroraCenteredMaxWidth with the possibly
        // null maxWidth. Unlike the season rail, it adds no padding of its own.
        AuroraSuggestionsRow(
            success.suggestions,
            onSuggestionClick,
            onFirstAction,
            onSecondAction,
            Modifier.fillMaxWidth().auroraCenteredMaxWidth(maxWidth),
        )
    }
}
