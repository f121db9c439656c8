package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.domain.ui.UserProfilePreferences
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.more.settings.Preference
import eu.kanade.presentation.util.Screen
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableMap
import tachiyomi.data.achievement.UnlockableManager
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Settings → Treasury: the cosmetic rewards that achievements unlocked, under the vault with their
 * count. Only unlocked special backgrounds, auras and profile titles are offered; a locked one stays out until its achievement unlocks it.
 */
object SettingsTreasuryScreen : Screen(), SearchableSettings {

    /** The special backgrounds, in the order the treasury shows them. */
    val SPECIAL_BACKGROUNDS = listOf(
        "void_weeping_red",
        "trinity_constellation",
        "deep_space_archive",
        "shadow_realm",
        "event_horizon_library",
        "petal_storm",
        "neon_orbit",
    )

    /** Set when the meltdown's exit opens the treasury right after the void broadcast was unlocked: its banner shows once. */
    var shouldShowVoidBroadcastBanner = false

    @Composable
    override fun Content() {
        LaunchedEffect(Unit) { showVoidBroadcastBanner(Injekt.get()) }
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = AYMR.strings.label_treasury

    /** "none" and the unlocked special backgrounds, in treasury order. */
    fun availableBackgrounds(unlocked: Set<String>): List<String> =
        listOf("none") + SPECIAL_BACKGROUNDS.filter { it in unlocked }

    /** "none" and the unlocked profile titles: unlockables whose id starts with "title_". */
    fun availableTitles(unlocked: Set<String>): List<String> = listOf("none") + unlocked.filter { it.startsWith("title_") }.sorted()

    /** The unlocked auras: unlockables whose id starts with "aura_". */
    fun availableAuras(unlocked: Set<String>): List<String> = unlocked.filter { it.startsWith("aura_") }.sorted()

    @Composable
    override fun getPreferences(): List<Preference> {
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        val profilePreferences = remember { Injekt.get<UserProfilePreferences>() }
        val unlocked = remember { Injekt.get<UnlockableManager>().getUnlockedUnlockables() }
        val label: (String) -> String = { id ->
            id.removePrefix("aura_").removePrefix("title_").replace('_', ' ').replaceFirstChar(Char::uppercase)
        }
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(AYMR.strings.label_treasury),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.label_treasury)) {
                        TreasuryVault(unlocked.size)
                    },
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(AYMR.strings.treasury_background_effects_subtitle),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = uiPreferences.specialBackgroundStyle(),
                        title = stringResource(AYMR.strings.label_treasury),
                        entries = availableBackgrounds(unlocked)
                            .associateWith { if (it == "none") stringResource(MR.strings.label_default) else label(it) }
                            .toImmutableMap(),
                    ),
                    Preference.PreferenceItem.MultiSelectListPreference(
                        pref = uiPreferences.enabledAuras(),
                        title = stringResource(AYMR.strings.treasury_profile_effects_subtitle),
                        entries = availableAuras(unlocked).associateWith(label).toImmutableMap(),
                        enabled = availableAuras(unlocked).isNotEmpty(),
                    ),
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(AYMR.strings.treasury_profile_titles),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.ListPreference(
                        pref = profilePreferences.profileTitle(),
                        title = stringResource(AYMR.strings.treasury_profile_titles),
                        entries = availableTitles(unlocked)
                            .associateWith { if (it == "none") stringResource(MR.strings.label_default) else label(it) }
                            .toImmutableMap(),
                    ),
                ),
            ),
        )
    }

    /** The vault: its ring and glow ([TreasuryAuroraDrawer] 0) on the card's backdrop (1), with the unlocked count. */
    @Composable
    private fun TreasuryVault(unlockedCount: Int) {
        val colors = AuroraTheme.colors
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .drawBehind { TreasuryAuroraDrawer(colors, 1)(this) }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Box(Modifier.size(56.dp).drawBehind { TreasuryAuroraDrawer(colors, 0)(this) }, contentAlignment = Alignment.Center) {
                Text(unlockedCount.toString(), style = MaterialTheme.typography.titleLarge, color = TreasuryGold)
            }
            Text(stringResource(AYMR.strings.label_treasury), modifier = Modifier.padding(start = 16.dp), style = MaterialTheme.typography.titleMedium)
        }
    }
}
