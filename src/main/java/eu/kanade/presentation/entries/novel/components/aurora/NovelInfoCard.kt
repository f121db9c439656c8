/*
 * Shows a novel's genre tags and description inside a glassmorphism card. Genres come from
 * displayGenre, are cleaned once per change of that list and drawn as chips. Tapping or
 * long-pressing a chip only reports the gesture; the caller owns the selection in selectedGenres.
 * While that selection is non-empty, a search chip and a clear chip follow the genre chips. How
 * many description lines show is kept in local state, while whether all genres show is owned by
 * the caller through expanded, onExpandClick and onCollapseClick; the single text button under the
 * description updates both together.
 */
package eu.kanade.presentation.entries.novel.components.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.domain.entries.novel.model.normalizeNovelDescription
import eu.kanade.presentation.entries.components.aurora.GlassmorphismCard
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.entries.novel.model.Novel

/**
 * The caller must pass back a new expanded value after onExpandClick or onCollapseClick, because
 * this card never changes that flag itself.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun NovelInfoCard(
    novel: Novel,
    state: AuroraEntryTranslationState?,
    onTagSearch: (String) -> Unit,
    expanded: Boolean,
    isLoading: Boolean,
    onExpandClick: () -> Unit,
    onCollapseClick: () -> Unit,
    selectedGenres: Set<String>,
    onGenreClick: (String) -> Unit,
    onGenreLongClick: (String) -> Unit,
    onSearchClick: () -> Unit,
    onClearSearch: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors

    // A translated description is shown as is; the original one is normalized first.
    val description = remember(novel.displayDescription, state?.description) {
        // The translated text is used whenever state carries a non-null description, even when
        // that text is blank, in which case no description section is drawn.
        state?.description ?: normalizeNovelDescription(novel.displayDescription)
    }

    // Keyed on the resolved description, so the local expanded flag goes back to false when the
    // text changes, for example when a translation replaces the original.
    val (isDescriptionExpanded, setDescriptionExpanded) = remember(description) {
        mutableStateOf(false)
    }

    // Split on separators, trim surrounding punctuation, drop blanks and
    // dedupe case-insensitively while keeping the first spelling.
    val genres = remember(novel.displayGenre) {
        // Created inside the remember block, so dedupe starts fresh on each recompute. Example:
        // ["Action, action", "Drama/Romance"] splits into "Action", " action", "Drama", "Romance";
        // after trimming, the lowercase check drops the second "action", giving [Action, Drama,
        // Romance].
        val seen = mutableSetOf<String>()
        (novel.displayGenre ?: emptyList())
            .flatMap { it.split(Regex("[,;/|\\n\\r\\t•·]+")) }
            .map { it.trim().trim('-', '–', '—', ',', ';', '/', '|', '•', '·') }
            .filter { it.isNotBlank() }
            .filter { seen.add(it.lowercase()) }
    }

    GlassmorphismCard(
        modifier = modifier,
        verticalPadding = 8.dp,
        horizontalPadding = 20.dp,
        content = {
            FlowRow(
                modifier = Modifier.padding(bottom = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // While collapsed, only the first three cleaned genres appear, so a duplicate
                // removed above never uses up one of those three slots.
                val genresToDisplay = if (expanded) genres else genres.take(3)

                genresToDisplay.forEach { genre ->
                    val isSelected = genre in selectedGenres
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(
                                if (isSelected) colors.accent.copy(alpha = 0.3f)
                                else colors.accent.copy(alpha = 0.15f),
                            )
                            // Per-tag tap and long-press handling
                            .pointerInput(genre, selectedGenres) {
                                // The pointerInput keys include selectedGenres, so this block
                                // restarts with the current set; otherwise onTap would keep
                                // checking a stale selection. While anything is selected, a tap
                                // goes to the long-press callback instead of starting a single-tag
                                // search.
                                detectTapGestures(
                                    onLongPress = { onGenreLongClick(genre) },
                                    onTap = {
                                        if (selectedGenres.isNotEmpty()) onGenreLongClick(genre) else onTagSearch(genre)
                                    },
                                )
                            }
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = genre,
                            color = colors.accent,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }
                // The count in the search chip is the size of selectedGenres, which can include
                // genres hidden by the three-tag limit or absent from this novel's list.
                if (selectedGenres.isNotEmpty()) {
                    // Search button
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(colors.accent.copy(alpha = 0.8f))
                            .clickable(onClick = onSearchClick)
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = "🔎 Search (${selectedGenres.size})",
                            color = colors.textPrimary,
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    // Clear button
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(8.dp))
                            .background(colors.accent.copy(alpha = 0.15f))
                            .clickable(onClick = onClearSearch)
                            .padding(horizontal = 8.dp, vertical = 4.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        Text(
                            text = "✕",
                            color = colors.accent,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
            // Description
            if (description.isNotBlank()) {
                // Three lines while collapsed; Int.MAX_VALUE removes the limit when expanded.
                Text(
                    text = description,
                    color = colors.textPrimary,
                    fontSize = 12.sp,
                    maxLines = if (isDescriptionExpanded) Int.MAX_VALUE else 3,
                    overflow = TextOverflow.Ellipsis,
                    fontWeight = FontWeight.Light,
                    lineHeight = 18.sp,
                )
                // With more than three genres and a collapsed description, the button calls
                // onExpandClick and also expands the description.
                val showShowMore = !isDescriptionExpanded && genres.size > 3
                // Exactly one case applies per composition: expanded text shows "Show less";
                // collapsed text with more than three genres uses the combined expand; collapsed
                // text with three or fewer genres falls to the plain toggle.
                val showShowLess = isDescriptionExpanded
                // The button is drawn only inside the non-blank description branch, so a card with
                // a blank description has no control for showing more genres.
                TextButton(
                    onClick = {
                        when {
                            showShowMore -> {
                                onExpandClick()
                                setDescriptionExpanded(true)
                            }
                            // Collapsing always shrinks the text, but onCollapseClick fires only
                            // when the caller reports the genres as expanded, so an already short
                            // genre list triggers no callback.
                            showShowLess -> {
                                setDescriptionExpanded(false)
                                if (expanded) onCollapseClick()
                            }
                            else -> {
                                // Reached only while the description is collapsed and there are
                                // three or fewer genres, so in practice this sets the flag to true
                                // without touching the caller's expanded state.
                                setDescriptionExpanded(!isDescriptionExpanded)
                            }
                        }
                    },
                    modifier = Modifier.size(width = 75.dp, height = 18.dp),
                    contentPadding = PaddingValues(0.dp),
                ) {
                    Text(
                        text = when {
                            // The dotted prefix marks the case that also reveals hidden genres, so
                            // it differs from the plain "Show more" used when every genre is
                            // already visible.
                            showShowMore -> {
                                "··· Show more"
                            }
                            showShowLess -> {
                                "Show less"
                            }
                            else -> {
                                "Show more"
                            }
                        },
                        color = colors.accent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }
            }
        },
    )
}
