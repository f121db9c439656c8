/*
 * Pauses TTS for manual navigation: it keeps the start request as pending and stops word-progress
 * updates before pausing.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackStartRequest

internal suspend fun NovelReaderScreenModel.pauseTtsForManualNavigation(
    startRequest: NovelTtsPlaybackStartRequest,
) {
    pendingTtsStartRequest = startRequest
    ttsWordProgressJob?.cancel()
    ttsWordProgressJob = null
    ttsSessionController.pause()
}
