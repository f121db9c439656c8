/*
 * Builds the hero block of a novel entry screen inside AuroraHeroScaffold. It stacks, from top to
 * bottom, genre chips, the title, a stats row, a note preview and an optional favorite button. All
 * data comes in as parameters, and every tap goes back out through the given callbacks. The only
 * state it reads is composition locals for theme colors, haptics and the cover title font. A
 * non-null translation state replaces the title.
 */
package eu.kanade.presentation.entries.novel.components.aurora

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.tadami.aurora.R

import dev.icerock.moko.resources.PluralsResource
import dev.icerock.moko.resources.desc.PluralFormatted
import dev.icerock.moko.resources.desc.StringDesc

import eu.kanade.presentation.entries.components.aurora.AuroraHeroGenreChips
import eu.kanade.presentation.entries.components.aurora.AuroraHeroScaffold
import eu.kanade.presentation.entries.components.aurora.AuroraHeroStatsRow
import eu.kanade.presentation.entries.components.aurora.AuroraNotePreviewCard
import eu.kanade.presentation.entries.components.aurora.AuroraTitleHeroActionButton
import eu.kanade.presentation.entries.components.aurora.resolveAuroraHeroTitleColor
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.LocalCoverTitleFontFamily

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * Passing null for onFavoriteClick hides the favorite button and its spacer, while isFavorite only
 * sets the look of that button.
 */
@Composable
fun NovelHeroContent(
    novel: Novel,
    state: AuroraEntryTranslationState?,
    chapterCount: Int,
    score: Float?,
    selectedNote: String,
    onNoteClick: () -> Unit,
    onFavoriteClick: (() -> Unit)?,
    isFavorite: Boolean,
    onGenreClick: (String) -> Unit,
    onGenreLongClick: (String) -> Unit,
    selectedGenres: Set<String>,
    onTranslationFilterClick: () -> Unit,
    onTranslationFilterLongClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    val haptics = LocalAppHaptics.current
    val coverTitleFontFamily = LocalCoverTitleFontFamily.current
    val heroShape = RoundedCornerShape(24.dp)
    val titleColor = resolveAuroraHeroTitleColor(colors)

    AuroraHeroScaffold(modifier, heroShape, null) {
        // The selected genres and the genre and translation filter callbacks are passed straight
        // to the chips with no handling here.
        AuroraHeroGenreChips(
            novel.displayGenre,
            Modifier.fillMaxWidth(),
            0,
            selectedGenres,
            onGenreClick,
            onGenreLongClick,
            onTranslationFilterClick,
            onTranslationFilterLongClick,
        )

        // The translated title from state is used when both state and its title are non-null;
        // otherwise novel.displayTitle is shown. The title is capped at three lines and then
        // ellipsized.
        Text(
            text = state?.title ?: novel.displayTitle,
            color = titleColor,
            style = TextStyle(fontFamily = coverTitleFontFamily, lineBreak = LineBreak.Heading),
            fontSize = 32.sp,
            fontWeight = FontWeight.Black,
            lineHeight = 40.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 3,
        )

        // The context is needed further down, where the plural chapter text is turned into a
        // String through Android resources.
        val context = LocalContext.current
        // The score is formatted to one decimal in Locale.ROOT, so the separator is always a dot
        // whatever the device locale. For example, 7.86f gives "7.9". A null score shows the
        // not_applicable string instead.
        AuroraHeroStatsRow(
            score = score?.let { String.format(java.util.Locale.ROOT, "%.1f", it) }
                ?: stringResource(MR.strings.not_applicable),
            status = when ((novel.customStatus ?: novel.status).toInt()) {
                // customStatus takes precedence over status when it is non-null. Codes 1 to 6 map
                // to labels, and any other value, such as 0, falls to unknown.
                1 -> stringResource(MR.strings.ongoing)
                2 -> stringResource(MR.strings.completed)
                3 -> stringResource(MR.strings.licensed)
                4 -> stringResource(MR.strings.publishing_finished)
                5 -> stringResource(MR.strings.cancelled)
                6 -> stringResource(MR.strings.on_hiatus)
                else -> stringResource(MR.strings.unknown)
            },
            chapters = StringDesc.PluralFormatted(
                PluralsResource(R.plurals.manga_num_chapters),
                chapterCount,
                chapterCount,
            )
                .toString(context)
                .replace("\\", "\""),
            modifier = Modifier.fillMaxWidth(),
        )

        // The card shows selectedNote as given. Tapping it only calls onNoteClick, so editing the
        // note is up to the caller.
        AuroraNotePreviewCard(
            note = selectedNote,
            onClick = onNoteClick,
            modifier = Modifier.fillMaxWidth(),
        )

        if (onFavoriteClick != null) {
            Spacer(modifier = Modifier.height(4.dp))
            // Each tap fires a long-press haptic before calling onFavoriteClick.
            AuroraTitleHeroActionButton(
                isFavorite = isFavorite,
                onClick = {
                    haptics.longPress()
                    onFavoriteClick()
                },
                modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
                contentPadding = PaddingValues(horizontal = 24.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
