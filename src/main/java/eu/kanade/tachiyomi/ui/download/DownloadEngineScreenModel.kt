/*
 * Exposes the download engine's snapshot to the downloads screen and forwards pause all and cancel
 * all. The snapshot is kept as a StateFlow, so the card can read a value before the facade has
 * emitted anything.
 */
package eu.kanade.tachiyomi.ui.download

import cafe.adriel.voyager.core.model.ScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.download.engine.DownloadEngineFacade
import eu.kanade.tachiyomi.data.download.engine.DownloadEngineSnapshot
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

/** The download engine card over the three queues: its snapshot, pause all and cancel all. */
class DownloadEngineScreenModel(val facade: DownloadEngineFacade) : ScreenModel {

    /**
     * Eager sharing keeps collecting in the screen model's scope until the model is disposed; an
     * empty DownloadEngineSnapshot() is the value read until the facade's first emission.
     */
    val snapshot: StateFlow<DownloadEngineSnapshot> =
        facade.snapshot.stateIn(screenModelScope, SharingStarted.Eagerly, DownloadEngineSnapshot())

    /**
     * Each call builds a new DownloadsTabContentScreenContent13131 over this model and invokes it
     * at once.
     */
    fun pauseAll() = DownloadsTabContentScreenContent13131(this).invoke()

    fun cancelAll() = DownloadsTabContentScreenContent13151(this).invoke()
}
