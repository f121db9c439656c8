package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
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
import eu.kanade.domain.ui.model.HomeHeaderLayoutSpec
import eu.kanade.domain.ui.model.HomeStreakCounterStyle
import eu.kanade.presentation.components.TabContent
import eu.kanade.presentation.theme.AuroraTheme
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
    Column(Modifier.fillMaxWidth().testTag(HEADER_TAG)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .alpha(1f - collapseFraction.coerceIn(0f, 1f))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .background(colors.glass)
                    .clickable(onClick = onAvatarClick)
                    .testTag(AVATAR_TAG),
                contentAlignment = Alignment.Center,
            ) {
                if (avatarPreset.isBlank()) {
                    Icon(Icons.Filled.Person, contentDescription = null, tint = colors.textSecondary)
                } else {
                    AsyncImage(
                        model = avatarPreset,
                        contentDescription = null,
                        contentScale = ContentScale.Crop,
                        modifier = Modifier.size(48.dp),
                    )
                }
            }
            Spacer(Modifier.width(12.dp))
            Column(Modifier.weight(1f)) {
                if (showGreeting && isGreetingReady) {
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
                        modifier = Modifier.fillMaxWidth().clickable(onClick = onGreetingClick).testTag(GREETING_TAG),
                    )
                }
                Text(
                    text = if (showNamePrompt) "$nickname ✎" else nickname,
                    style = TextStyle(
                        fontFamily = nicknameStyle.font.fontFamily,
                        fontSize = nicknameStyle.fontSize.sp,
                        fontWeight = FontWeight.Bold,
                        textAlign = if (headerNicknameAlignRight) TextAlign.End else TextAlign.Start,
                    ),
                    color = resolvePresetColor(nicknameStyle.color, nicknameStyle.customColorHex),
                    modifier = Modifier.fillMaxWidth().clickable(onClick = onNicknameClick).testTag(NICKNAME_TAG),
                )
            }
            if (showStreak) {
                HomeStreakCounter(
                    style = streakCounterStyle,
                    streak = currentStreak,
                    modifier = Modifier.combinedClickable(
                        onClick = {},
                        onLongClick = {
                            haptics.longPress()
                            onStreakLongPress()
                        },
                    ),
                )
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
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

internal const val HEADER_TAG = "home_hub_header"
internal const val AVATAR_TAG = "home_hub_avatar"
internal const val GREETING_TAG = "home_hub_greeting"
internal const val NICKNAME_TAG = "home_hub_nickname"
internal const val STREAK_TAG = "home_hub_streak"
