/*
 * Renders an anime's genres as tappable chips inside a glass-style card and lets the user either
 * search one tag directly or build a multi-genre selection. Taps and long-presses on each chip go
 * to the caller's callbacks. The card keeps no state of its own, so the selectedGenres the caller
 * passes back in decides both how chips are highlighted and how a tap behaves. While the selection
 * is not empty, a search button showing the count and a clear button follow the chips.
 */
package eu.kanade.presentation.entries.anime.components.aurora

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.components.aurora.GlassmorphismCard
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.entries.anime.model.Anime

@Composable
fun AnimeInfoCard(
    anime: Anime,
    state: AuroraEntryTranslationState,
    onTagSearch: (String) -> Unit,
    showAllGenres: Boolean,
    isExpanded: Boolean,
    onSearch: () -> Unit,
    onClearSearch: () -> Unit,
    selectedGenres: Set<String>,
    onGenreClick: ((String) -> Unit)?,
    onGenreLongClick: ((String) -> Unit)?,
    onCoverClick: (() -> Unit)?,
    onTitleClick: (() -> Unit)?,
    modifier: Modifier,
) {
    val colors = AuroraTheme.colors

    GlassmorphismCard(
        modifier = modifier,
        shadowElevation = 8.dp,
        cornerRadius = 20.dp,
    ) {
        FlowRow {
            // The collapsed view shows at most the first three genres. take(3) on a shorter list
            // returns all of it, and an empty displayGenre produces no chips.
            val genres = if (showAllGenres)
                anime.displayGenre
            else
                anime.displayGenre.take(3)

            genres.forEach { genre ->
                val isSelected = genre in selectedGenres
                // Selected chips get a stronger accent fill (alpha 0.3 against 0.15), so the
                // selection shows without changing the text colour.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(
                            if (isSelected)
                                colors.accent.copy(alpha = 0.3f)
                            else
                                colors.accent.copy(alpha = 0.15f)
                        )
                        .pointerInput(genre, selectedGenres) {
                            // pointerInput is keyed on genre and selectedGenres, so this gesture
                            // block restarts when the selection changes; otherwise the tap handler
                            // would keep reading the set it captured when it first started.
                            detectTapGestures(
                                onTap = {
                                    // While a selection is active, taps toggle genres instead of searching
                                    if (selectedGenres.isNotEmpty()) {
                                        // Taps reuse the long-press callback, so the caller's
                                        // handler decides how the genre is added or removed; if
                                        // that callback is null, the tap does nothing.
                                        onGenreLongClick?.invoke(genre)
                                    } else {
                                        // With nothing selected, a tap searches this one genre at
                                        // once: tapping a chip while the set is empty calls
                                        // onTagSearch with that chip's name.
                                        onTagSearch(genre)
                                    }
                                },
                                onLongPress = {
                                    onGenreLongClick?.invoke(genre)
                                }
                            )
                        }
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = genre,
                        color = colors.accent,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // Both action buttons appear only while at least one genre is selected, so an empty
            // set shows the chips alone.
            if (selectedGenres.isNotEmpty()) {
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(colors.accent.copy(alpha = 0.8f))
                        .clickable(onClick = onSearch)
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    // The label shows the size of the selection, so three selected genres read
                    // "Search (3)" after the icon.
                    Text(
                        text = "🔎 Search (${selectedGenres.size})",
                        color = colors.textPrimary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Whether this button empties selectedGenres depends on onClearSearch, because the
                // card never changes the set itself.
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(colors.accent.copy(alpha = 0.15f))
                        .clickable(onClick = onClearSearch)
                        .padding(horizontal = 8.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = "✕",
                        color = colors.accent,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}
