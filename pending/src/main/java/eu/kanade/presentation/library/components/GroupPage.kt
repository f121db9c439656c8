/*
 * Renders a settings page that picks a library grouping mode, stored as an integer from 0 to 4. A
 * checkbox bound to the apply-to-all flag decides which integer preference the five radio rows
 * read and write: the shared one while the flag is on, the per-target one while it is off. Each
 * branch observes its preference as Compose state, so a click that sets a value recomposes the
 * page and moves the selection.
 */
package eu.kanade.presentation.library.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import tachiyomi.core.common.preference.Preference
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.CheckboxItem
import tachiyomi.presentation.core.components.RadioItem
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.collectAsState

/**
 * Grouping mode selection. While "apply to all" is checked the shared grouping preference
 * is edited, otherwise [groupPreference].
 */
@Composable
fun GroupPage(
    groupPreference: Preference<Int>,
    applyToAllPreference: Preference<Boolean>,
    allGroupPreference: Preference<Int>,
) {
    // Observed as state so that ticking the checkbox recomposes this function and swaps which
    // branch, and so which preference, is shown and edited.
    val applyToAll by applyToAllPreference.collectAsState()

    CheckboxItem(
        label = stringResource(MR.strings.pref_library_group_apply_to_all),
        pref = applyToAllPreference,
    )

    if (applyToAll) {
        // Only the preference of the active branch is read and written; the other keeps its stored
        // value while hidden, so unticking the checkbox shows its earlier choice again.
        val currentSelection by allGroupPreference.collectAsState()

        // A row is marked selected only when the stored integer equals its index, so a stored
        // value outside 0..4 leaves no row selected.
        RadioItem(
            label = stringResource(MR.strings.label_default),
            selected = currentSelection == 0,
            onClick = { allGroupPreference.set(0) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_by_source),
            selected = currentSelection == 1,
            onClick = { allGroupPreference.set(1) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_by_status),
            selected = currentSelection == 2,
            onClick = { allGroupPreference.set(2) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_by_track_status),
            selected = currentSelection == 3,
            onClick = { allGroupPreference.set(3) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_ungrouped),
            selected = currentSelection == 4,
            onClick = { allGroupPreference.set(4) },
        )
    } else {
        // Uses the same index for each label as the shared branch, so both preferences hold values
        // in one scheme.
        val currentSelection by groupPreference.collectAsState()

        RadioItem(
            label = stringResource(MR.strings.label_default),
            selected = currentSelection == 0,
            onClick = { groupPreference.set(0) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_by_source),
            selected = currentSelection == 1,
            onClick = { groupPreference.set(1) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_by_status),
            selected = currentSelection == 2,
            onClick = { groupPreference.set(2) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_by_track_status),
            selected = currentSelection == 3,
            onClick = { groupPreference.set(3) },
        )
        RadioItem(
            label = stringResource(MR.strings.action_group_ungrouped),
            selected = currentSelection == 4,
            onClick = { groupPreference.set(4) },
        )
    }
}
