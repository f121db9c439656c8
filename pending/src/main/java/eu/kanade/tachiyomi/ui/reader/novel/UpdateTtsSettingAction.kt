/*
 * Re-initializes the TTS runtime after a setting change, pausing before and resuming after only
 * when a restart was requested and playback was active.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal suspend fun NovelReaderScreenModel.runUpdateTtsSetting(
    restartPlayback: Boolean,
    wasPlaying: Boolean,
) {
    val sessionController = ttsSessionController
    val shouldRestart = restartPlayback && wasPlaying

    if (shouldRestart) {
        sessionController.pause()
    }

    initializeTtsRuntime()

    if (shouldRestart && ttsAudioFocusManager.requestPlaybackFocus()) {
        sessionController.resume()
    }
}
