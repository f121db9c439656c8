/*
 * Builds the home hub header from two stacked parts: a profile canvas and a row of section chips.
 * Inside the canvas, every element is placed with offsets taken from the saved
 * HomeHeaderLayoutSpec and multiplied by one scale factor, so the whole layout grows or shrinks
 * with the available width. The local at() helper is the one place that turns a layout element
 * into an offset and a width. Private helpers draw the streak badge and resolve the profile title
 * text, resolvePresetColor maps color presets to theme colors, and the constants at the end are
 * the test tags the header's nodes carry.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LocalFireDepartment
import androidx.compose.material.icons.filled.Person
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.ui.model.HomeHeaderLayoutElement
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.tachiyomi.ui.home.components.AvatarFrameDecorations
import eu.kanade.tachiyomi.ui.home.components.NicknameBadgeDecorator
import eu.kanade.tachiyomi.ui.home.components.StyledNicknameText
import eu.kanade.tachiyomi.ui.home.components.avatarFrameEffect
import kotlinx.collections.immutable.ImmutableList
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.AppHaptics

/**
 * The home hub header: avatar, greeting, nickname and streak counter over the section chips. The
 * profile row fades as the page scrolls ([collapseFraction] 0 = expanded, 1 = collapsed).
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
internal fun HomeHubSectionHeader(
    greeting: StringResource,
    nickname: String,
    avatarPreset: String,
    nicknameStyle: NicknameStyle,
    greetingStyle: GreetingStyle,
    isGreetingReady: Boolean,
    showNamePrompt: Boolean,
    streakCounterStyle: HomeStreakCounterStyle,
    headerLayoutSpec: HomeHeaderLayoutSpec,
    tabs: ImmutableList<TabContent>,
    visibleSections: List<HomeHubSection>,
    onSectionSelected: (Int) -> Unit,
    haptics: AppHaptics,
    collapseFraction: Float,
    offsetPx: Int,
    avatarFrameStylePreset: String,
    badgeStylePreset: String,
    profileTitlePreset: String,
    showGreeting: Boolean,
    currentStreak: Int,
    showStreak: Boolean,
    headerGreetingAlignRight: Boolean,
    headerNicknameAlignRight: Boolean,
    activeSection: HomeHubSection,
    onAvatarClick: () -> Unit,
    onNicknameClick: () -> Unit,
    onGreetingClick: () -> Unit,
    onStreakLongPress: () -> Unit,
) {
    val colors = AuroraTheme.colors
    // Only the canvas fades with the collapse. The chips row below it stays fully visible.
    Column(Modifier.fillMaxWidth().testTag(HEADER_TAG)) {
        // Each element sits where the saved header layout puts it, the canvas scaled to the width.
        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(1f - collapseFraction.coerceIn(0f, 1f)),
        ) {
            // Scale is the real width over the canvas's design width. For example, 390dp over a
            // 360 canvas gives about 1.083. The canvas width is raised to at least 1 so a
            // zero-width spec cannot divide by zero.
            val scale = maxWidth.value / headerLayoutSpec.canvas.width.coerceAtLeast(1f)
            val sizes = defaultHomeHeaderElementPixelSizes()
            // Looks up the element's saved point. If the saved spec lacks that element, it falls
            // back to the default layout for the same canvas, which must hold every element
            // because getValue throws otherwise.
            fun at(element: HomeHeaderLayoutElement): Modifier {
                val point = headerLayoutSpec.positions[element]
                    ?: HomeHeaderLayoutSpec.default(headerLayoutSpec.canvas).positions.getValue(element)
                // Offsets are design units times scale. For example, x = 24 at scale 1.5 lands
                // 36dp from the left edge.
                val offset = Modifier.offset((point.x * scale).dp, (point.y * scale).dp)
                // The streak counter keeps its own width.
                return if (element == HomeHeaderLayoutElement.Streak) offset
                else offset.width((sizes.getValue(element).width * scale).dp)
            }
            // Offset children do not add to the layout's size, so this spacer alone gives the
            // canvas its scaled height. Without it the box would shrink to its largest child and
            // clip the layout.
            Spacer(Modifier.height((headerLayoutSpec.canvas.height * scale).dp))
            // The avatar is square: its height also comes from the element's scaled width.
            Box(
                modifier = at(HomeHeaderLayoutElement.Avatar)
                    .size((sizes.getValue(HomeHeaderLayoutElement.Avatar).width * scale).dp)
                    .clickable(onClick = onAvatarClick)
                    .testTag(AVATAR_TAG),
                contentAlignment = Alignment.Center,
            ) {
                // An equipped frame insets the circle 3dp, leaving room for its decorations.
                val avatarModifier = Modifier
                    .fillMaxSize()
                    .then(if (avatarFrameStylePreset != "none") Modifier.padding(3.dp) else Modifier)
                    .clip(CircleShape)
                    .background(colors.glass)
                    .avatarFrameEffect(avatarFrameStylePreset)
                // A blank avatar value shows a person icon on the glass circle instead of loading
                // an image.
                if (avatarPreset.isBlank()) {
                    Box(avatarModifier, contentAlignment = Alignment.Center) {
                        Icon(Icons.Filled.Person, contentDescription = null, tint = colors.textSecondary)
                    }
                } else {
                    // The avatar value is handed to the image loader as a uri or model as it
                    // stands.
                    AsyncImage(
                        model = avatarPreset,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = avatarModifier,
                    )
                }
                // Drawn after the circle inside the same Box, so the frame decorations sit on top
                // of the avatar.
                AvatarFrameDecorations(equippedId = avatarFrameStylePreset, accentColor = colors.accent)
            }
            // The greeting waits for isGreetingReady so it is not drawn until the greeting value
            // has been picked. showGreeting hides it entirely.
            if (showGreeting && isGreetingReady) {
                // A style decoration, when present, is put before the text with one space between
                // them.
                val decoration = greetingStyle.decoration.symbol
                val greetingText = stringResource(greeting)
                Text(
                    text = if (decoration != null) "$decoration $greetingText" else greetingText,
                    style = TextStyle(
                        fontFamily = greetingStyle.font.fontFamily,
                        fontSize = greetingStyle.fontSize.sp,
                        fontStyle = if (greetingStyle.italic) FontStyle.Italic else FontStyle.Normal,
                        textAlign = if (headerGreetingAlignRight) TextAlign.End else TextAlign.Start,
                    ),
                    color = resolvePresetColor(greetingStyle.color, greetingStyle.customColorHex)
                        .copy(alpha = greetingStyle.alpha / 100f),
                    modifier = at(HomeHeaderLayoutElement.Greeting).clickable(onClick = onGreetingClick)
                        .testTag(GREETING_TAG),
                )
            }
            // The nickname column gets its offset and its scaled width from the layout, which
            // gives the alignment inside it room to push the text to either end.
            Column(at(HomeHeaderLayoutElement.Nickname)) {
                // The nickname in its style and the Treasury effect it wears.
                Box(
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onNicknameClick).testTag(NICKNAME_TAG),
                    contentAlignment = if (headerNicknameAlignRight) Alignment.CenterEnd else Alignment.CenterStart,
                ) {
                    NicknameBadgeDecorator(badgeStylePreset, Modifier) {
                        // The pencil mark after the nickname shows while the user is being
                        // prompted to set a name.
                        StyledNicknameText(if (showNamePrompt) "$nickname ✎" else nickname, nicknameStyle)
                    }
                }
                // The profile title applied in the Treasury; "none" shows no title line.
                if (profileTitlePreset != "none") {
                    // The title follows the nickname's right or left alignment so the two lines
                    // stay flush.
                    Text(
                        text = profileTitleLabel(profileTitlePreset),
                        color = colors.accent,
                        fontWeight = FontWeight.Black,
                        textAlign = if (headerNicknameAlignRight) TextAlign.End else TextAlign.Start,
                        maxLines = 1,
                        style = MaterialTheme.typography.labelSmall,
                        modifier = Modifier.fillMaxWidth().testTag(PROFILE_TITLE_TAG),
                    )
                }
            }
            // The tap handler is empty, so only a long press does anything. It plays the
            // long-press haptic first and then calls onStreakLongPress.
            if (showStreak) {
                HomeStreakCounter(
                    style = streakCounterStyle,
                    streak = currentStreak,
                    modifier = at(HomeHeaderLayoutElement.Streak).combinedClickable(
                        onClick = {},
                        onLongClick = {
                            haptics.longPress()
                            onStreakLongPress()
                        },
                    ),
                )
            }
        }
        // Chips are spaced 8dp apart inside 16dp of side padding.
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // A chip's index is used both as the pager index it selects and to look up its
            // section. When there are more tabs than visible sections, getOrNull yields null and
            // that chip is never shown as selected.
            tabs.forEachIndexed { index, tab ->
                FilterChip(
                    selected = visibleSections.getOrNull(index) == activeSection,
                    onClick = {
                        haptics.tap()
                        onSectionSelected(index)
                    },
                    label = { Text(stringResource(tab.titleRes)) },
                )
            }
        }
    }
}

/**
 * NoBadge drops the glass background. ClassicBadge shows a flame icon with the localized day-count
 * text. Any other style shows the bare number in bold.
 */
@Composable
private fun HomeStreakCounter(style: HomeStreakCounterStyle, streak: Int, modifier: Modifier) {
    val colors = AuroraTheme.colors
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .background(if (style == HomeStreakCounterStyle.NoBadge) Color.Transparent else colors.glass)
            .padding(horizontal = 10.dp, vertical = 6.dp)
            .testTag(STREAK_TAG),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (style == HomeStreakCounterStyle.ClassicBadge) {
            Icon(Icons.Filled.LocalFireDepartment, contentDescription = null, tint = colors.accent)
            Text(stringResource(AYMR.strings.home_hub_streak_days, streak), color = colors.textPrimary)
        } else {
            Text(streak.toString(), color = colors.textPrimary, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The title's label, as the first commit's profile header canvas gives it: known keys are
 * localized, any other key becomes a label ("title_night_owl" gives "Night owl").
 */
@Composable
private fun profileTitleLabel(titleKey: String): String = when (titleKey) {
    "title_finisher" -> stringResource(AYMR.strings.treasury_title_finisher_title)
    "title_trinity_initiate" -> stringResource(AYMR.strings.treasury_title_trinity_initiate_title)
    "title_deep_reader" -> stringResource(AYMR.strings.treasury_title_deep_reader_title)
    "title_closer" -> stringResource(AYMR.strings.treasury_title_closer_title)
    "title_rank_4" -> stringResource(AYMR.strings.treasury_title_rank_4_title)
    else -> titleKey.removePrefix("title_").replace("_", " ")
        .replaceFirstChar { if (it.isLowerCase()) it.titlecase() else it.toString() }
}

/**
 * Theme and Accent read the current theme. Custom parses the stored hex and falls back to the
 * primary text color when parsing returns null. Any other preset uses its own color, or the
 * primary text color if it has none.
 */
@Composable
internal fun resolvePresetColor(preset: NicknameColorPreset, customColorHex: String): Color {
    val colors = AuroraTheme.colors
    return when (preset) {
        NicknameColorPreset.Theme -> colors.textPrimary
        NicknameColorPreset.Accent -> colors.accent
        NicknameColorPreset.Custom -> parseNicknameHexColor(customColorHex) ?: colors.textPrimary
        else -> preset.color ?: colors.textPrimary
    }
}

/**
 * These tags name the header's nodes so UI tests can find them.
 */
internal const val HEADER_TAG = "home_hub_header"
internal const val AVATAR_TAG = "home_hub_avatar"
internal const val GREETING_TAG = "home_hub_greeting"
internal const val NICKNAME_TAG = "home_hub_nickname"
internal const val STREAK_TAG = "home_hub_streak"
internal const val PROFILE_TITLE_TAG = "home_hub_profile_title"
