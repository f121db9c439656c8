/*
 * Passes download queue states to the collector from downloadQueueUpdate; a newer state cancels
 * any unfinished handling.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import kotlinx.coroutines.flow.collectLatest

internal suspend fun NovelScreenModel.watchDownloadQueue() {
    downloadQueueState.collectLatest(downloadQueueUpdate())
}
