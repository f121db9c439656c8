/*
 * Mirrors the downloaded-only preference into the screen state. Each change is copied into a
 * Success state, which is then cached.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update

internal suspend fun NovelScreenModel.observeDownloadedOnly() {
    basePreferences.downloadedOnly()
        .changes()
        .collectLatest { downloadedOnly ->
            mutableState.update { state ->
                when (state) {
                    // A Loading state has no such field, so it is returned unchanged.
                    NovelScreenModel.State.Loading -> state
                    is NovelScreenModel.State.Success -> state.copy(isDownloadedOnly = downloadedOnly)
                        .also { NovelScreenModel.cacheState(it) }
                }
            }
        }
}
