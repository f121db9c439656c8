/*
 * Holds the cloud sync backup options as screen state, seeded from syncPreferences when the model
 * is built; toggle changes one option and writes the result back.
 */
package eu.kanade.presentation.more.settings.screen.data

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.StateScreenModel
import eu.kanade.domain.sync.SyncPreferences
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.sync.getCloudSyncOptions
import eu.kanade.tachiyomi.data.sync.setCloudSyncOptions
import kotlinx.coroutines.flow.update
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class CloudSyncOptionsScreenModel(
    private val syncPreferences: SyncPreferences = Injekt.get(),
) : StateScreenModel<CloudSyncOptionsScreenModel.State>(
    State(syncPreferences.getCloudSyncOptions()),
) {

    fun toggle(setter: (BackupOptions, Boolean) -> BackupOptions, checked: Boolean) {
        // update applies the setter to the latest value, so the write below sees this change.
        mutableState.update {
            it.copy(
                options = setter(it.options, checked),
            )
        }

        syncPreferences.setCloudSyncOptions(state.value.options)
    }

    /**
     * Marking State immutable tells Compose its value only changes through copy.
     */
    @Immutable
    data class State(
        val options: BackupOptions,
    )
}
