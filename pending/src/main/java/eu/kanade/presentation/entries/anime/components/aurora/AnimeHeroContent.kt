/*
 * Builds the hero card at the top of an anime entry screen. Inside a rounded scaffold it stacks,
 * in order, the genre chips, a title line, a stats row, a note preview and the library action
 * button. The title comes from the translation state when one is present and falls back to the
 * anime's display title. An original-title suffix is parsed out of the description and appended
 * only when a stored preference allows it and the title was not translated. Click callbacks from
 * the caller are passed straight through to the child components, and only the primary button
 * gains a haptic wrapper.
 */
package eu.kanade.presentation.entries.anime.components.aurora

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import eu.kanade.domain.ui.UiPreferences
import eu.kanade.presentation.entries.components.aurora.AuroraHeroGenreChips
import eu.kanade.presentation.entries.components.aurora.AuroraHeroScaffold
import eu.kanade.presentation.entries.components.aurora.AuroraHeroStatsRow
import eu.kanade.presentation.entries.components.aurora.AuroraNotePreviewCard
import eu.kanade.presentation.entries.components.aurora.AuroraTitleHeroActionButton
import eu.kanade.presentation.entries.components.aurora.resolveAuroraHeroTitleColor
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.LocalCoverTitleFontFamily

import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics
import tachiyomi.presentation.core.util.UiHapticGestureKind
import tachiyomi.presentation.core.util.collectAsState
import tachiyomi.presentation.core.util.withUiHaptics

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

@Composable
fun AnimeHeroContent(
    anime: Anime,
    state: AuroraEntryTranslationState?,
    isFavorite: Boolean,
    status: String,
    episodeCount: Int,
    score: String,
    note: String,
    onNoteClick: () -> Unit,
    onPrimaryAction: () -> Unit,
    onSecondaryAction: () -> Unit,
    titleHint: String?,
    onGenreClick: (String) -> Unit,
    onGenreLongClick: (String) -> Unit,
    selectedGenres: Set<String>?,
    onClearGenres: () -> Unit,
    onShowAllGenres: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val uiPreferences = remember { Injekt.get<UiPreferences>() }
    // Collected as state so that toggling the preference recomposes the title; when unset it
    // defaults to showing the original title.
    val showOriginalTitle by uiPreferences.preferenceStore.getBoolean("show_original_title", true).collectAsState()
    val colors = AuroraTheme.colors
    val haptics = LocalAppHaptics.current
    val coverTitleFontFamily = LocalCoverTitleFontFamily.current
    // Remembered without keys, so one spec with its default values is kept for the life of this
    // composition.
    val primaryActionLayoutSpec = remember { AnimeHeroPrimaryActionLayoutSpec() }

    // Extract "Original:" title from description metadata line (if present)
    val originalTitle = remember(anime.displayDescription) {
        // A null or blank description gives null. Otherwise only the first match counts, the label
        // is matched case-insensitively, and the capture runs up to the end of that line. For
        // example, "Original: Foo Bar\nMore" yields "Foo Bar".
        anime.displayDescription?.takeIf { it.isNotBlank() }?.let { desc ->
            Regex("""(?:Original|Оригинал):\s*([^\n]+)""", RegexOption.IGNORE_CASE).find(desc)
                ?.groupValues?.get(1)?.trim()
        }
    }

    val shape = RoundedCornerShape(24.dp)

    val titleColor = resolveAuroraHeroTitleColor(colors)
    // This covers four cases: e-ink dark uses a faded secondary text color, e-ink light uses a
    // fixed dark gray, normal dark uses white at 68% alpha, and normal light uses the plain
    // secondary text color.
    val subtitleColor = run {
        if (colors.isEInk) {
            if (colors.isDark) colors.textSecondary.copy(alpha = 0.68f) else Color(0xFF2F2F2F)
        } else {
            if (colors.isDark) Color.White.copy(alpha = 0.68f) else colors.textSecondary
        }
    }

    AuroraHeroScaffold(
        modifier = modifier,
        shape = shape,
    ) {
        AuroraHeroGenreChips(
            genres = anime.displayGenre,
            selectedGenres = selectedGenres,
            onGenreClick = onGenreClick,
            onGenreLongClick = onGenreLongClick,
            onClearSelection = onClearGenres,
            onShowAllGenres = onShowAllGenres,
            modifier = Modifier.fillMaxWidth(),
        )

        // Title + original title on same line
        val annotatedTitle = buildAnnotatedString {
            // When the state is null or its title is null, this falls back to the anime's display
            // title.
            append(state?.title ?: anime.displayTitle)
            // All three conditions must hold. For example, "Foo" with an original title of "Bar"
            // renders as "Foo (Bar)", and the suffix is drawn smaller and in normal weight.
            if (showOriginalTitle && state?.titleTranslated != true && originalTitle != null) {
                withStyle(
                    SpanStyle(
                        color = subtitleColor,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal,
                    ),
                ) {
                    append(" ($originalTitle)")
                }
            }
        }
        // The whole annotated string, suffix included, is capped at three lines and ends with an
        // ellipsis when it runs longer.
        Text(
            text = annotatedTitle,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            color = titleColor,
            maxLines = 3,
            overflow = TextOverflow.Ellipsis,
            lineHeight = 30.sp,
            style = TextStyle(
                fontFamily = coverTitleFontFamily,
                lineBreak = LineBreak.Heading,
            ),
        )

        // Stats row with episodes instead of chapters
        AuroraHeroStatsRow(
            status = status,
            chapters = stringResource(AYMR.strings.aurora_episode_count, episodeCount).replace("\\", "\""),
            score = score,
            modifier = Modifier.fillMaxWidth(),
        )

        AuroraNotePreviewCard(
            note = note,
            onClick = onNoteClick,
            modifier = Modifier.fillMaxWidth(),
        )

        // Keyed on both values, so the haptic wrapper is rebuilt only when the haptics provider or
        // the callback changes.
        val onPrimaryClick = remember(haptics, onPrimaryAction) {
            onPrimaryAction.withUiHaptics(haptics, UiHapticGestureKind.PRIMARY)
        }

        // The button's height comes from the spec, 54 dp by default.
        AuroraTitleHeroActionButton(
            isInLibrary = isFavorite,
            onClick = onPrimaryClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(primaryActionLayoutSpec.heightDp.dp),
            contentPadding = PaddingValues(horizontal = 24.dp),
            textSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
