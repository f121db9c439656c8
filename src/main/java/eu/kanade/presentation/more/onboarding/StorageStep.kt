/*
 * Onboarding page that is complete only once a storage folder is recorded and exists. chosen
 * starts true when storagePref has a value and folderProvider's directory exists. The button runs
 * its action and then re-checks the directory. Both isComplete and the shown text follow chosen.
 */
package eu.kanade.presentation.more.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.unit.dp
import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.storage.FolderProvider
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.util.LocalAppHaptics

/** The storage folder: made when missing and recorded in [storagePref]. */
class StorageStep(
    val folderProvider: FolderProvider,
    val storagePref: Preference<String>,
) : OnboardingStep {

    /**
     * Both conditions must hold, so a set preference whose folder no longer exists starts the step
     * as not chosen.
     */
    private var chosen by mutableStateOf(storagePref.isSet() && folderProvider.directory().exists())

    override val isComplete: Boolean
        get() = chosen

    @Composable
    override fun Content() {
        val haptics = LocalAppHaptics.current
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(stringResource(MR.strings.onboarding_storage_title), style = MaterialTheme.typography.titleMedium)
            Text(stringResource(MR.strings.onboarding_storage_warning_desc), style = MaterialTheme.typography.bodyMedium)
            Text(
                if (chosen) {
                    storagePref.get()
                } else {
                    stringResource(MR.strings.onboarding_storage_no_folder)
                },
            )
            // Right after the call returns, only the directory's existence is checked: chosen
            // becomes true if it exists, whether or not storagePref changed.
            Button(onClick = {
                GuidesStepExternalSyntheticLambda2(2, haptics, this@StorageStep)()
                chosen = folderProvider.directory().exists()
            }) {
                Text(stringResource(MR.strings.onboarding_storage_action_select))
            }
        }
    }
}
