/*
 * Chooses, by classId, which titled toggle section to compose. Each branch resolves a title and
 * subtitle string resource and passes them to TreasuryToggleSelector with the same list, set, map
 * and current state value. Ids 0 to 4 map to fixed sections, and every other id falls through to
 * the last one. Because stringResource is composable, invoke must run inside composition, and
 * reading state.value there makes the section recompose when that state changes.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class SettingsTreasuryScreenLambda10(
    private val list: List<TreasuryPreset>,
    private val set: Set<String>,
    private val map: Map<String, String>,
    private val state: MutableState<*>,
    private val classId: Int,
) {
    @Composable
    operator fun invoke() {
        // The state must hold a non-null Boolean in every branch, otherwise the cast throws during
        // composition.
        when (classId) {
            0 -> TreasuryToggleSelector(
                stringResource(AYMR.strings.treasury_background_effects),
                stringResource(AYMR.strings.treasury_background_effects_subtitle),
                list,
                set,
                map,
                state.value as Boolean,
            )
            // Only this branch takes its strings from MR; all other branches use AYMR.
            1 -> TreasuryToggleSelector(
                stringResource(MR.strings.treasury_tab_customization),
                stringResource(MR.strings.treasury_tab_customization_subtitle),
                list,
                set,
                map,
                state.value as Boolean,
            )
            2 -> TreasuryToggleSelector(
                stringResource(AYMR.strings.treasury_profile_titles),
                stringResource(AYMR.strings.treasury_profile_titles_subtitle),
                list,
                set,
                map,
                state.value as Boolean,
            )
            3 -> TreasuryToggleSelector(
                stringResource(AYMR.strings.treasury_profile_effects),
                stringResource(AYMR.strings.treasury_profile_effects_subtitle),
                list,
                set,
                map,
                state.value as Boolean,
            )
            4 -> TreasuryToggleSelector(
                stringResource(AYMR.strings.treasury_avatar_frames),
                stringResource(AYMR.strings.treasury_avatar_frames_subtitle),
                list,
                set,
                map,
                state.value as Boolean,
            )
            else -> TreasuryToggleSelector(
                stringResource(AYMR.strings.treasury_home_hub_rewards),
                stringResource(AYMR.strings.treasury_home_hub_rewards_subtitle),
                list,
                set,
                map,
                state.value as Boolean,
            )
        }
    }
}
