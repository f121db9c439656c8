package eu.kanade.tachiyomi.ui.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

/**
 * Shared setup logic for the AnimeHomeHub. Registers the screen model as the current
 * instance and starts live update collectors for anime download state.
 *
 * @param screenModel The active [HomeHubScreenModel].
 * @param activeSection The currently visible [HomeHubSection].
 */
@Composable
fun animeHomeHubSetup(screenModel: HomeHubScreenModel, activeSection: HomeHubSection) {
    // Keyed on activeSection, so every section change relaunches the effect and reassigns the
    // shared instance.
    LaunchedEffect(activeSection) {
        HomeHubScreenModel.instance = screenModel

        // Start live update collectors for anime download state (idempotent — guarded by flag).
        // Only starts when the Anime section is active.
        if (activeSection == HomeHubSection.Anime && !screenModel.liveUpdatesStarted) {
            // Nothing here resets the flag, so collectors start at most once per screen model,
            // even across later returns to Anime.
            screenModel.liveUpdatesStarted = true
            screenModel.startLiveUpdates()
        }
    }
}
