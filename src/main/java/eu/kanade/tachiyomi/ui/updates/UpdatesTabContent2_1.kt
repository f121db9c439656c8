package eu.kanade.tachiyomi.ui.updates

import androidx.compose.runtime.MutableState

/**
 * Clears the refreshing tab id once that tab's library update is no longer running.
 */
private fun MutableState<Int?>.clearUpdatesRefreshing(
    isAnimeUpdating: Boolean,
    isMangaUpdating: Boolean,
    isNovelUpdating: Boolean,
) {
    // Only a tab whose own update has stopped is cleared. Ids are anime 0, manga 1, novel 2.
    if (value == 0 && !isAnimeUpdating) value = null
    if (value == 1 && !isMangaUpdating) value = null
    if (value == 2 && !isNovelUpdating) value = null
}
