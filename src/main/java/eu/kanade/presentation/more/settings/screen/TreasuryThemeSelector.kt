/*
 * Lists the Treasury's exclusive themes as a horizontal row of posters under a heading, and tells
 * from a set of unlockable ids whether a theme is unlocked, accepting either "theme_" plus the
 * exact enum name or plus its lower-case form. treasuryExclusiveThemes fixes the order and cycles
 * the accents by index % 3 (gold, cyan, violet), so of the eight themes the 1st, 4th and 7th are
 * gold and the 3rd and 6th violet. TreasuryThemeSelector gathers the applied theme, the system
 * animation setting and its own layout position, and passes them with that list to
 * SettingsTreasuryPosterLambda, which the row invokes once per index. TreasuryThemePoster draws
 * one card from the flags it is given.
 */
package eu.kanade.presentation.more.settings.screen

import android.provider.Settings
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.model.AppTheme
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.achievement.model.Achievement
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState

/**
 * The Treasury's exclusive themes: the themes without a title in Settings → Appearance
 * ([AppTheme.titleRes] null), each unlocked by the achievement that grants "theme_" plus its name.
 */
internal val treasuryExclusiveThemes: List<TreasuryExclusiveThemeSpec> = listOf(
    AppTheme.ACHIEVEMENT_GOLD to MR.strings.unlockable_theme_achievement_gold,
    AppTheme.ACHIEVEMENT_SAPPHIRE to MR.strings.unlockable_theme_achievement_sapphire,
    AppTheme.MASTER to MR.strings.unlockable_theme_master,
    AppTheme.ONYX_GOLD to MR.strings.unlockable_theme_ONYX_GOLD,
    AppTheme.SAKURA_NOIR to MR.strings.unlockable_theme_SAKURA_NOIR,
    AppTheme.NEBULA_TIDE to MR.strings.unlockable_theme_NEBULA_TIDE,
    AppTheme.EVENT_HORIZON to MR.strings.unlockable_theme_EVENT_HORIZON,
    AppTheme.VOID_RED to MR.strings.unlockable_theme_void_red,
).mapIndexed { index, (theme, name) ->
    TreasuryExclusiveThemeSpec(
        theme = theme,
        rarity = AYMR.strings.treasury_theme_rarity_exclusive,
        tagline = name,
        accentColor = listOf(TreasuryGold, TreasuryCyan, TreasuryViolet)[index % 3],
        lockedRiddle = null,
    )
}

/** Whether [theme] is unlocked: its unlockable, "theme_" plus its name (or that name in lower case), is in [unlockedThemes]. */
internal fun isThemePreviewUnlocked(theme: AppTheme, unlockedThemes: Set<String>): Boolean =
    "theme_" + theme.name in unlockedThemes || "theme_" + theme.name.lowercase() in unlockedThemes

/**
 * A row of posters, one per exclusive theme ([SettingsTreasuryPosterLambda]): an unlocked one applies
 * its theme, a locked one says so. [achievements]: the achievement that grants each unlockable.
 */
@Composable
internal fun TreasuryThemeSelector(
    preferences: UiPreferences,
    unlocked: Set<String>,
    achievements: Map<String, Achievement>,
) {
    val context = LocalContext.current
    // Passed on below as the State object, not its value, so the remembered poster lambda can read
    // the current theme without being rebuilt.
    val selectedTheme = preferences.appTheme().collectAsState()
    // Animations count as on unless the system animator duration scale is exactly 0; a missing
    // setting defaults to 1. The value is read once and remembered, so changing the setting while
    // the screen is open has no effect until the composable is created anew.
    val animated = remember {
        mutableStateOf(Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f)
    }
    // Null until the first layout pass; afterwards updated by onGloballyPositioned on the column
    // below.
    val themeCardCoordinates = remember { mutableStateOf<LayoutCoordinates?>(null) }
    // Rebuilt only when unlocked or achievements change; the theme, animation flag and coordinates
    // go in as State holders, so their later values still reach it without a rebuild.
    val posters = remember(unlocked, achievements) {
        SettingsTreasuryPosterLambda(
            treasuryExclusiveThemes, unlocked, achievements, preferences, context, selectedTheme, animated, themeCardCoordinates,
        )
    }
    // Publishes this column's layout coordinates after each layout for the posters to use.
    Column(Modifier.padding(vertical = 8.dp).onGloballyPositioned { themeCardCoordinates.value = it }) {
        Text(
            stringResource(AYMR.strings.treasury_exclusive_themes),
            modifier = Modifier.padding(horizontal = 16.dp),
            style = MaterialTheme.typography.titleMedium,
        )
        LazyRow(
            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // One item per exclusive theme, each rendered by calling posters with the item's
            // index; the cast lets the remembered lambda serve as the item content.
            @Suppress("UNCHECKED_CAST")
            items(treasuryExclusiveThemes.size, itemContent = posters as @Composable LazyItemScope.(Int) -> Unit)
        }
    }
}

/**
 * One exclusive theme's poster in its accent colour: its name and rarity, and [title] (the achievement that
 * grants it). A locked one ([isEnabled] false) shows a lock, the applied one ([isSelected]) a check.
 */
@Composable
internal fun TreasuryThemePoster(
    spec: TreasuryExclusiveThemeSpec,
    index: Int,
    isEnabled: Boolean,
    isSelected: Boolean,
    title: String,
    animated: Boolean,
    coordinates: LayoutCoordinates?,
    onClick: () -> Unit,
) {
    val colors = AuroraTheme.colors
    val shape = RoundedCornerShape(18.dp)
    // A locked poster drops its accent for the secondary text colour everywhere the accent is
    // used: gradient, border and badge text.
    val accent = if (isEnabled) spec.accentColor else colors.textSecondary
    // The gradient starts at the accent with 45% opacity when animations are on and 35% when off,
    // fading to the surface colour; the selected poster gets a 2 dp fully opaque border, the rest
    // 1 dp at 40%.
    Column(
        modifier = Modifier
            .size(width = 132.dp, height = 176.dp)
            .clip(shape)
            .background(Brush.verticalGradient(listOf(accent.copy(alpha = if (animated) 0.45f else 0.35f), colors.surface)))
            .border(BorderStroke(if (isSelected) 2.dp else 1.dp, accent.copy(alpha = if (isSelected) 1f else 0.4f)), shape)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(12.dp),
        verticalArrangement = Arrangement.SpaceBetween,
    ) {
        Box(Modifier.size(28.dp).clip(RoundedCornerShape(14.dp)).background(Color.Black.copy(alpha = 0.25f)), contentAlignment = Alignment.Center) {
            // Lock takes precedence over the check, so a locked theme never shows as selected;
            // otherwise the badge shows the 1-based position, e.g. index 2 shows "3".
            when {
                !isEnabled -> Icon(Icons.Filled.Lock, contentDescription = null, tint = colors.textSecondary)
                isSelected -> Icon(Icons.Filled.Check, contentDescription = null, tint = accent)
                else -> Text((index + 1).toString(), style = MaterialTheme.typography.labelMedium, color = accent)
            }
        }
        Column {
            // The rarity label is upper-cased after it is resolved, so the string resource itself
            // can be in any case.
            Text(stringResource(spec.rarity).uppercase(), style = MaterialTheme.typography.labelSmall, color = accent)
            Text(stringResource(spec.tagline), style = MaterialTheme.typography.titleSmall)
            // Unlocked shows the achievement title; locked shows the riddle if there is one, else
            // the title as well. Every spec in treasuryExclusiveThemes has lockedRiddle null, so
            // for those both branches show the title.
            Text(
                if (isEnabled) title else spec.lockedRiddle?.let { stringResource(it) } ?: title,
                style = MaterialTheme.typography.bodySmall,
                color = colors.textSecondary,
            )
        }
    }
}
