package eu.kanade.tachiyomi.ui.home

import cafe.adriel.voyager.core.model.screenModelScope
import tachiyomi.core.common.util.lang.launchIO

internal class NovelHomeHubLiveUpdates(
    private val screenModel: NovelHomeHubScreenModel,
    private val activeSection: HomeHubSection,
) {
    operator fun invoke() {
        // Live updates are started only once, and only while the novel section is active
        if (activeSection != HomeHubSection.Novel || screenModel.liveUpdatesStarted) return

        // Set before launching, so a repeated call returns early instead of starting a second
        // observer.
        screenModel.liveUpdatesStarted = true
        // Runs on the IO dispatcher, tied to screenModelScope's lifetime.
        screenModel.screenModelScope.launchIO {
            screenModel.observeLiveUpdates()
        }
    }
}
