/*
 * Stops speech playback by cancelling word tracking, releasing audio focus, then stopping the
 * session.
 */
package eu.kanade.tachiyomi.ui.reader.novel

private suspend fun NovelReaderScreenModel.stopTtsPlayback() {
    ttsWordProgressJob?.cancel()
    ttsWordProgressJob = null
    ttsAudioFocusManager.abandonPlaybackFocus()
    ttsSessionController.stop()
}
