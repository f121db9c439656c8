/*
 * Lays out a novel's details page as one vertically scrolling column inside a Box: a hero section,
 * a stats card, an info card, an action card and an optional suggestions block, all held to a
 * centred width cap. The caller owns every piece of state. Tag selection, info expansion and
 * suggestion expansion come in as MutableState objects, and the lambdas here write back into them,
 * so the hero and info cards share one tag selection. Read-only State flags decide whether the
 * suggestions block shows a loaded row, a request button or nothing. Gaps between cards are
 * narrower in dark mode.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.components.aurora.AuroraSuggestionsRow
import eu.kanade.presentation.entries.components.aurora.auroraSpringClick
import eu.kanade.presentation.entries.novel.components.aurora.NovelActionCard
import eu.kanade.presentation.entries.novel.components.aurora.NovelHeroContent
import eu.kanade.presentation.entries.novel.components.aurora.NovelInfoCard
import eu.kanade.presentation.entries.novel.components.aurora.NovelStatsCard
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import java.time.Instant

/**
 * Declared as a BoxScope extension, so it can only be called from inside a Box's content lambda.
 * It holds no state of its own, and every change goes through the passed callbacks or MutableState
 * holders.
 */
@Composable
private fun BoxScope.NovelScreenAuroraContent(
    novel: Novel,
    translationState: AuroraEntryTranslationState,
    chapterCount: Int,
    success: NovelScreenModel.State.Success,
    onCoverClick: () -> Unit,
    onEditNotesClick: () -> Unit,
    isTranslationActive: Boolean,
    onTagSearch: ((String) -> Unit)?,
    onSearchSelectedTags: (Set<String>) -> Unit,
    aurora: AuroraColors,
    readChapterCount: Int,
    nextUpdate: Instant,
    onSearch: (String, Boolean) -> Unit,
    trackingCount: Int,
    onAddToLibraryClicked: () -> Unit,
    onWebViewClicked: () -> Unit,
    onTrackingClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onMigrateClicked: () -> Unit,
    onEditCategoryClicked: () -> Unit,
    onSuggestionClick: (Long) -> Unit,
    onRequestSuggestions: () -> Unit,
    onViewAllSuggestions: () -> Unit,
    selectedTags: MutableState<Set<String>>,
    infoExpanded: MutableState<Boolean>,
    suggestionsExpanded: MutableState<Boolean>,
    suggestionsVisible: State<Boolean>,
    suggestionsLoaded: State<Boolean>,
    suggestionsEmpty: State<Boolean>,
) {
    // The padding comes before verticalScroll in the chain, so it insets the scroll viewport
    // itself. The 96dp top offset and the uneven 12dp/6dp side insets stay fixed while the cards
    // scroll inside them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(start = 12.dp, top = 96.dp, end = 6.dp, bottom = 20.dp)
            .verticalScroll(rememberScrollState()),
    ) {
        // The width cap sits on this inner column, so every card below that uses fillMaxWidth
        // fills only the capped width, not the whole screen.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .auroraCenteredMaxWidth(420),
        ) {
            // Arguments are passed by position, so their order must match NovelHeroContent's
            // parameter list. Reordering either side silently swaps callbacks of the same type.
            NovelHeroContent(
                novel,
                translationState,
                chapterCount,
                success.rating,
                novel.notes,
                onCoverClick,
                onEditNotesClick,
                isTranslationActive,
                onTagSearch,
                { tag ->
                    val current = selectedTags.value
                    // The tag is toggled on a new immutable set, so the state holder sees a
                    // changed value and recomposes. For example, {"a"} with tag "a" becomes {},
                    // and with tag "b" becomes {"a","b"}.
                    selectedTags.value = if (tag in current) current - tag else current + tag
                },
                selectedTags.value,
                { onSearchSelectedTags(selectedTags.value) },
                { selectedTags.value = emptySet() },
                Modifier.fillMaxWidth(),
            )

            // Read once and reused for the spacer heights and the placeholder colours below.
            val isDark = aurora.isDark
            val accent = aurora.accent

            // -- Metadata card --
            Spacer(modifier = Modifier.height(if (isDark) 8.dp else 16.dp))
            NovelStatsCard(
                novel,
                success.rating,
                chapterCount,
                readChapterCount,
                nextUpdate,
                success.source.name,
                Modifier.fillMaxWidth(),
            )

            // -- Info card --
            Spacer(modifier = Modifier.height(if (isDark) 8.dp else 16.dp))
            // If onTagSearch is null, a single-tag search falls back to onSearch(tag, true).
            // Otherwise the caller's handler is passed both here and again further down the list.
            NovelInfoCard(
                novel,
                translationState,
                onTagSearch ?: { onSearch(it, true) },
                infoExpanded.value,
                suggestionsExpanded.value,
                { infoExpanded.value = !infoExpanded.value },
                { suggestionsExpanded.value = !suggestionsExpanded.value },
                selectedTags.value,
                onTagSearch,
                { tag ->
                    val current = selectedTags.value
                    // Uses the same toggle rule as the hero section and writes to the same
                    // selectedTags holder. A tag picked in either card therefore shows as selected
                    // in both after recomposition.
                    selectedTags.value = if (tag in current) current - tag else current + tag
                },
                { onSearchSelectedTags(selectedTags.value) },
                { selectedTags.value = emptySet() },
                Modifier.fillMaxWidth(),
            )

            // -- Action buttons --
            Spacer(modifier = Modifier.height(if (isDark) 12.dp else 16.dp))
            // Like the other cards, its arguments are positional and must follow NovelActionCard's
            // parameter order.
            NovelActionCard(
                novel,
                trackingCount,
                onAddToLibraryClicked,
                onWebViewClicked,
                onTrackingClicked,
                onShareClicked,
                onMigrateClicked,
                onEditCategoryClicked,
                Modifier.fillMaxWidth(),
            )

            // -- Suggestions --
            if (suggestionsVisible.value) {
                // The loaded flag is checked before the empty flag, so loaded results always win.
                // The request button appears only when nothing is loaded and the list is not known
                // to be empty.
                if (suggestionsLoaded.value) {
                    Spacer(modifier = Modifier.height(16.dp))
                    AuroraSuggestionsRow(
                        success.suggestions,
                        onSuggestionClick,
                        onRequestSuggestions,
                        onViewAllSuggestions,
                        Modifier.fillMaxWidth(),
                    )
                } else if (!suggestionsEmpty.value) {
                    // When suggestions are visible but not loaded and empty is true, neither
                    // branch runs and not even this spacer is added.
                    Spacer(modifier = Modifier.height(16.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(
                                brush = Brush.linearGradient(
                                    colors = if (isDark) {
                                        // In dark mode the fill is a faint white gradient, fading
                                        // from 12% to 8% alpha across the box.
                                        listOf(
                                            Color.White.copy(alpha = 0.12f),
                                            Color.White.copy(alpha = 0.08f),
                                        )
                                    } else {
                                        // In light mode the gradient uses the theme accent
                                        // instead, fading from 15% to 10% alpha.
                                        listOf(
                                            accent.copy(alpha = 0.15f),
                                            accent.copy(alpha = 0.10f),
                                        )
                                    },
                                ),
                                shape = RoundedCornerShape(12.dp),
                            )
                            .auroraSpringClick { onRequestSuggestions() }
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                        contentAlignment = Alignment.Center,
                    ) {
                        // The text colour mirrors the background choice: white over the dark-mode
                        // fill, accent over the light-mode fill.
                        Text(
                            text = stringResource(MR.strings.suggestions_similar_titles),
                            color = if (isDark) Color.White else accent,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.SemiBold,
                        )
                    }
                }
            }

            // This bottom gap sits inside the capped column, so it is always the last item in the
            // scrolling content.
            Spacer(modifier = Modifier.height(24.dp))
        }
    }
}
