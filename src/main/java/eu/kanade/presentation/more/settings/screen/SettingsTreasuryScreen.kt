package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.ui.UiPreferences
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
 * Settings → Treasury: the cosmetic rewards that achievements unlocked. Only unlocked auras and
 * special backgrounds are offered; a locked one stays out until its achievement unlocks it.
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

    @Composable
    override fun Content() {
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = AYMR.strings.label_treasury

    /** "none" and the unlocked special backgrounds, in treasury order. */
    fun availableBackgrounds(unlocked: Set<String>): List<String> =
        listOf("none") + SPECIAL_BACKGROUNDS.filter { it in unlocked }

    /** The unlocked auras: unlockables whose id starts with "aura_". */
    fun availableAuras(unlocked: Set<String>): List<String> = unlocked.filter { it.startsWith("aura_") }.sorted()

    @Composable
    override fun getPreferences(): List<Preference> {
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        val unlocked = remember { Injekt.get<UnlockableManager>().getUnlockedUnlockables() }
        val label: (String) -> String = { id -> id.removePrefix("aura_").replace('_', ' ').replaceFirstChar(Char::uppercase) }
        return listOf(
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
        )
    }
}
