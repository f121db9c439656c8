/*
 * Builds the Treasury category from achievement unlocks. It shows a vault card with the unlocked
 * count, then galleries of cosmetic presets, an aura multi-select, a profile-title list and an
 * exclusive-theme selector. Each gallery is a list of TreasuryPreset values, each carrying its
 * unlockable id, a readable label, the title of the granting achievement, an accent colour and
 * three callbacks: an active check over a state mirroring a preference, an apply write and a clear
 * write. The unlocked set is read once per composition, while the preference states follow their
 * stores, so applying a preset updates its active check.
 */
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
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import android.provider.Settings
import tachiyomi.domain.achievement.repository.AchievementRepository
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
 * count. The exclusive themes apply once unlocked; only unlocked auras and profile titles are offered; a special background shows locked, naming the achievement that unlocks it, until then.
 */
object SettingsTreasuryScreen : Screen(), SearchableSettings {

    /** Set when the meltdown's exit opens the treasury right after the void broadcast was unlocked: its banner shows once. */
    var shouldShowVoidBroadcastBanner = false

    @Composable
    override fun Content() {
        // Keyed on Unit, so it runs once each time the screen enters composition, not on
        // recompositions.
        LaunchedEffect(Unit) { showVoidBroadcastBanner(Injekt.get()) }
        SettingsCategoryContent(this)
    }

    @Composable
    override fun getTitleRes(): StringResource = AYMR.strings.label_treasury

    /** "none" and the unlocked profile titles: unlockables whose id starts with "title_". */
    fun availableTitles(unlocked: Set<String>): List<String> = listOf("none") + unlocked.filter { it.startsWith("title_") }.sorted()

    /** The unlocked auras: unlockables whose id starts with "aura_". */
    fun availableAuras(unlocked: Set<String>): List<String> = unlocked.filter { it.startsWith("aura_") }.sorted()

    @Composable
    override fun getPreferences(): List<Preference> {
        val uiPreferences = remember { Injekt.get<UiPreferences>() }
        val profilePreferences = remember { Injekt.get<UserProfilePreferences>() }
        // Read once and remembered, so rewards unlocked while the screen is shown appear only
        // after it is composed again.
        val unlocked = remember { Injekt.get<UnlockableManager>().getUnlockedUnlockables() }
        // For example, "title_shadow_crown" loses its prefix, becomes "shadow crown", then "Shadow
        // crown". Only leading prefixes are removed, and only the first character is upper-cased.
        val label: (String) -> String = { id ->
            id.removePrefix("aura_").removePrefix("title_").replace('_', ' ').replaceFirstChar(Char::uppercase)
        }
        // Each background's achievement: a locked one names what unlocks it.
        val achievements by remember { Injekt.get<AchievementRepository>().getAll() }.collectAsState(emptyList())
        // Maps every unlockable id an achievement names, meaning its own unlockableId and each
        // reward id, to that achievement's title. toMap keeps the last pair, so when two
        // achievements name the same id the later one wins. Until the flow emits, the map is empty
        // and descriptions stay blank.
        val unlockedBy = achievements.flatMap { achievement ->
            (listOfNotNull(achievement.unlockableId) + achievement.rewards.orEmpty().map { it.id }).map { it to achievement.title }
        }.toMap()
        // The achievement that grants each unlockable (the exclusive themes' posters name it).
        val grantedBy = achievements.flatMap { achievement ->
            (listOfNotNull(achievement.unlockableId) + achievement.rewards.orEmpty().map { it.id }).map { it to achievement }
        }.toMap()
        // Starts from the stored value and then follows later writes through the collector below,
        // so apply and clear writes flip the active checks.
        val backgroundStyle = remember { mutableStateOf(uiPreferences.specialBackgroundStyle().get()) }
        LaunchedEffect(Unit) { uiPreferences.specialBackgroundStyle().changes().collect { backgroundStyle.value = it } }
        // The shards pulse unless the system's animations are off.
        val context = LocalContext.current
        val animated = remember {
            // A missing setting counts as 1, so animations are assumed on. Only a scale of exactly
            // 0 turns the pulse off, and the value is read once rather than followed.
            mutableStateOf(Settings.Global.getFloat(context.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f) != 0f)
        }
        // Each background: its active check (SettingsTreasuryScreenLambda0) and its apply and clear writes (Lambda1).
        val backgroundPresets = listOf(
            Triple("void_weeping_red", 0, 2) to 5,
            Triple("trinity_constellation", 1, 4) to 1,
            Triple("deep_space_archive", 3, 6) to 2,
            Triple("shadow_realm", 5, 8) to 3,
            Triple("event_horizon_library", 7, 9) to 4,
            Triple("petal_storm", 12, 13) to null,
            Triple("neon_orbit", 14, 15) to null,
        ).mapIndexed { index, (ids, activeId) ->
            val (id, applyId, clearId) = ids
            // Each entry is an (id, apply id, clear id) triple paired with an active-check id. A
            // null active id falls back to comparing the stored style with the unlockable id.
            // Accent colours cycle by position: index 3 (shadow_realm) is violet again and index 4
            // is cyan.
            TreasuryPreset(
                unlockableId = id,
                title = label(id),
                description = unlockedBy[id].orEmpty(),
                accentColor = listOf(TreasuryViolet, TreasuryCyan, TreasuryGold)[index % 3],
                isActive = activeId?.let { { SettingsTreasuryScreenLambda0(it, backgroundStyle)() as Boolean } }
                    ?: { backgroundStyle.value == id },
                onApply = SettingsTreasuryScreenLambda1(uiPreferences, applyId),
                onDeactivate = SettingsTreasuryScreenLambda1(uiPreferences, clearId),
            )
        }
        // The other sections: each reward's unlockable, its active check on its preference's state (Lambda0, or an
        // equality where Lambda0 has none) and its apply and clear writes (Lambda1, TreasurySelectionAction and
        // TreasuryBadgeAction, S and B below).
        val tabGlow = prefState(uiPreferences.preferenceStore.getBoolean("show_tab_glow", false))
        // Each prefState mirrors one preference and is what the matching presets' active checks
        // read.
        val nicknameEffect = prefState(profilePreferences.nicknameEffect())
        val avatarFrame = prefState(profilePreferences.avatarFrameStyle())
        val homeBadge = prefState(profilePreferences.homeBadgeStyle())
        // Shorthands that build apply and clear actions over the profile preferences from a
        // variant number.
        val s = { id: Int -> TreasurySelectionAction(profilePreferences, id) }
        val b = { id: Int -> TreasuryBadgeAction(profilePreferences, id) }
        // Each reward is an id suffix plus a list of the active-check id or null, the apply action
        // and the clear action. Destructuring needs at least three elements, and the casts fail at
        // runtime if an action is not a () -> Unit.
        fun presets(prefix: String, state: MutableState<*>, vararg rewards: Pair<String, List<Any?>>) =
            rewards.mapIndexed { index, (id, actions) ->
                val (activeId, apply, clear) = actions
                // The unlockable id is the prefix plus the suffix, so "avatar_frame_" plus "neon"
                // gives "avatar_frame_neon". The null-id fallback, used by the last three badges,
                // instead compares the state with the bare suffix such as "finisher".
                TreasuryPreset(
                    unlockableId = prefix + id,
                    title = label(id),
                    description = unlockedBy[prefix + id].orEmpty(),
                    accentColor = listOf(TreasuryViolet, TreasuryCyan, TreasuryGold)[index % 3],
                    isActive = (activeId as Int?)?.let { { SettingsTreasuryScreenLambda0(it, state)() as Boolean } }
                        ?: { state.value == id },
                    onApply = apply as () -> Unit,
                    onDeactivate = clear as () -> Unit,
                )
            }
        // The tab glow is a single preset over a boolean preference read straight from the store
        // by key.
        val tabPresets = presets(
            "special_", tabGlow,
            "tab_glow" to listOf(14, SettingsTreasuryScreenLambda1(uiPreferences, 10), SettingsTreasuryScreenLambda1(uiPreferences, 11)),
        )
        val effectPresets = presets(
            "profile_nickname_effect_", nicknameEffect,
            "aurora_crown" to listOf(8, s(5), s(6)),
            "glitch_rune" to listOf(9, s(7), s(9)),
            "glitch_rune_red" to listOf(10, s(10), s(11)),
            "cipher" to listOf(11, s(12), s(13)),
            "trinity_prism" to listOf(12, s(14), s(15)),
            "shadow_crown" to listOf(13, s(17), s(18)),
            "rank_sigils" to listOf(15, s(19), s(20)),
        )
        // Accent colour follows position within each section, so "neon" (index 1) and "ascendant"
        // (index 7) are both cyan.
        val framePresets = presets(
            "avatar_frame_", avatarFrame,
            "glitch_red" to listOf(16, s(21), s(22)),
            "neon" to listOf(17, s(23), s(24)),
            "hologram" to listOf(19, s(25), s(26)),
            "prismatic" to listOf(20, s(27), s(28)),
            "trinity_orbit" to listOf(21, s(29), b(1)),
            "deep_archive" to listOf(22, b(2), b(3)),
            "hybrid_scroll" to listOf(23, b(4), b(5)),
            "ascendant" to listOf(24, b(6), b(7)),
        )
        val badgePresets = presets(
            "home_badge_", homeBadge,
            "orbit" to listOf(25, b(9), b(10)),
            "crown" to listOf(26, b(11), b(12)),
            "shuriken" to listOf(27, b(13), b(14)),
            "trinity" to listOf(28, b(15), b(16)),
            "finisher" to listOf(null, b(17), b(18)),
            "immersion" to listOf(null, b(19), b(20)),
            "ascendant" to listOf(null, b(21), b(23)),
        )
        // Groups appear in this order: vault, background and profile effects, profile titles, then
        // exclusive themes. The aura choice is disabled when no "aura_" unlockable is unlocked,
        // and titles always offer "none", shown with the default label.
        return listOf(
            Preference.PreferenceGroup(
                title = stringResource(AYMR.strings.label_treasury),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.label_treasury)) {
                        // Counts every unlocked unlockable, whatever its kind.
                        TreasuryVault(unlocked.size)
                    },
                ),
            ),
            Preference.PreferenceGroup(
                title = stringResource(AYMR.strings.treasury_background_effects_subtitle),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.treasury_background_effects)) {
                        // Each gallery receives its presets together with the unlocked set, the
                        // achievement titles and the animation flag.
                        SettingsTreasuryScreenLambda10(backgroundPresets, unlocked, unlockedBy, animated, 0)()
                    },
                    Preference.PreferenceItem.CustomPreference(title = stringResource(MR.strings.treasury_tab_customization)) {
                        SettingsTreasuryScreenLambda10(tabPresets, unlocked, unlockedBy, animated, 1)()
                    },
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.treasury_profile_effects)) {
                        SettingsTreasuryScreenLambda10(effectPresets, unlocked, unlockedBy, animated, 3)()
                    },
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.treasury_avatar_frames)) {
                        SettingsTreasuryScreenLambda10(framePresets, unlocked, unlockedBy, animated, 4)()
                    },
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.treasury_home_hub_rewards)) {
                        SettingsTreasuryScreenLambda10(badgePresets, unlocked, unlockedBy, animated, 5)()
                    },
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
            Preference.PreferenceGroup(
                title = stringResource(AYMR.strings.treasury_exclusive_themes),
                preferenceItems = persistentListOf(
                    Preference.PreferenceItem.CustomPreference(title = stringResource(AYMR.strings.treasury_exclusive_themes)) {
                        // The unchecked cast makes the selector callable as a composable lambda,
                        // and a ClassCastException follows if it is not one.
                        @Suppress("UNCHECKED_CAST")
                        (TreasuryThemeSelectorContent(uiPreferences, unlocked, grantedBy, 0) as @Composable () -> Unit)()
                    },
                ),
            ),
        )
    }

    /** [pref]'s value as a state that follows its changes. */
    @Composable
    private fun <T> prefState(pref: tachiyomi.core.common.preference.Preference<T>): MutableState<T> {
        // Remembered once and seeded with the current value, so the first frame is right before
        // the collector runs.
        val state = remember { mutableStateOf(pref.get()) }
        // Collects for as long as the caller stays composed, and every stored change from any
        // writer replaces the state's value.
        LaunchedEffect(Unit) { pref.changes().collect { state.value = it } }
        // Callers may also write the state, but that does not persist, and the next emission from
        // the preference overwrites it.
        return state
    }

    /** The vault: its ring and glow ([TreasuryAuroraDrawer] 0) on the card's backdrop (1), with the unlocked count. */
    @Composable
    private fun TreasuryVault(unlockedCount: Int) {
        // Read in composition because the drawBehind lambdas run outside it.
        val colors = AuroraTheme.colors
        // The backdrop is drawn behind the padded row, and the inner 16 dp padding keeps the
        // content off its edges.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 8.dp)
                .drawBehind { TreasuryAuroraDrawer(colors, 1)(this) }
                .padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // A 56 dp square whose ring and glow are drawn behind the centred count.
            Box(Modifier.size(56.dp).drawBehind { TreasuryAuroraDrawer(colors, 0)(this) }, contentAlignment = Alignment.Center) {
                Text(unlockedCount.toString(), style = MaterialTheme.typography.titleLarge, color = TreasuryGold)
            }
            Text(stringResource(AYMR.strings.label_treasury), modifier = Modifier.padding(start = 16.dp), style = MaterialTheme.typography.titleMedium)
        }
    }
}
