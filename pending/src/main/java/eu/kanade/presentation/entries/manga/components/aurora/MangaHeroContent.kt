/*
 * Builds the hero block at the top of a manga details screen. Inside a rounded scaffold it stacks
 * genre chips, a large title, a stats row, a note preview, a small gap and a library toggle
 * button, from top to bottom. The content comes from the Manga model, an optional translation
 * state whose title takes priority, and a stats snapshot in which any missing value shows the "not
 * applicable" string. User actions go straight to the caller's callbacks, except the library
 * button, which plays a haptic first.
 */
package eu.kanade.presentation.entries.manga.components.aurora

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.components.aurora.AuroraHeroGenreChips
import eu.kanade.presentation.entries.components.aurora.AuroraHeroScaffold
import eu.kanade.presentation.entries.components.aurora.AuroraHeroStatsRow
import eu.kanade.presentation.entries.components.aurora.AuroraNotePreviewCard
import eu.kanade.presentation.entries.components.aurora.AuroraTitleHeroActionButton
import eu.kanade.presentation.entries.components.aurora.resolveAuroraHeroTitleColor
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.LocalCoverTitleFontFamily
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * Holds no state of its own: every value shown is a parameter or a composition local, and every
 * interaction is forwarded through a callback. The caller therefore owns library membership, genre
 * selection and the note text.
 */
@Composable
fun MangaHeroContent(
    manga: Manga,
    auroraState: AuroraEntryTranslationState?,
    statsSnapshot: MangaDetailsSnapshot,
    noteText: String,
    onNoteClick: () -> Unit,
    isInLibraryState: Boolean,
    onToggleLibrary: () -> Unit,
    onGenreClick: (String) -> Unit,
    onGenreLongClick: (String) -> Unit,
    selectedGenreKeys: Set<String>,
    onTagClick: (() -> Unit)?,
    onTagLongClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
) {
    val auroraColors = AuroraTheme.colors
    // Read here so the library button's click handler can fire a long-press haptic before
    // toggling.
    val haptics = LocalAppHaptics.current
    val titleFontFamily = LocalCoverTitleFontFamily.current
    val heroShape = RoundedCornerShape(24.dp)
    // The title color is resolved from the current Aurora palette rather than fixed, so it follows
    // the theme.
    val heroTitleColor = resolveAuroraHeroTitleColor(auroraColors)
    
    // The children below are emitted in order inside the scaffold's content lambda; the modifier
    // passed by the caller goes to the scaffold, not to any child.
    AuroraHeroScaffold(modifier, heroShape, null) {
        // Genre chips
        AuroraHeroGenreChips(
            genres = manga.displayGenre,
            modifier = Modifier.fillMaxWidth(),
            maxVisibleGenres = 0,
            selectedGenreKeys = selectedGenreKeys,
            onGenreClick = onGenreClick,
            onGenreLongClick = onGenreLongClick,
            onTagClick = onTagClick,
            onTagLongClick = onTagLongClick,
        )
        
        // Title
        Text(
            text = auroraState?.title ?: manga.displayTitle,
            color = heroTitleColor,
            fontSize = 32.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 40.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
            style = TextStyle(fontFamily = titleFontFamily),
        )
        
        // Stats row
        AuroraHeroStatsRow(
            rating = statsSnapshot.ratingText ?: stringResource(MR.strings.not_applicable),
            chaptersLabel = statsSnapshot.progress?.totalChapters?.let { totalChapters ->
                val chapterCount = totalChapters.toInt()
                // The chapter count serves both to choose the plural form and as the format
                // argument, so a total of 12 yields the quantity-12 form with 12 filled in. When
                // the progress or its total is null, the let block is skipped and the label falls
                // back to "not applicable".
                pluralStringResource(
                    com.tadami.aurora.R.plurals.manga_num_chapters,
                    chapterCount,
                    chapterCount,
                ).replace("\\", "\"")
            } ?: stringResource(MR.strings.not_applicable),
            statusLabel = statsSnapshot.progress?.progressText
                ?: stringResource(MR.strings.not_applicable),
            modifier = Modifier.fillMaxWidth()
        )
        
        // Note card
        AuroraNotePreviewCard(
            notePreview = noteText,
            onClick = onNoteClick,
            modifier = Modifier.fillMaxWidth()
        )
        
        // The button's click lambda below is remembered with haptics and onToggleLibrary as keys,
        // so a new lambda is created only when either of them changes.
        Spacer(modifier = Modifier.height(2.dp))
        
        // Action button
        AuroraTitleHeroActionButton(
            isInLibrary = isInLibraryState,
            onClick = remember(haptics, onToggleLibrary) {
                { haptics.longPress(); onToggleLibrary() }
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(54.dp),
            contentPadding = PaddingValues(horizontal = 24.dp),
            textFontSize = 18.sp,
            textFontWeight = FontWeight.Bold,
        )
    }
}
