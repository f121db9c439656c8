/*
 * Toggles novel text-to-speech from the session controller's playback state. Playing pauses it and
 * stops word-progress tracking, paused resumes or starts a deferred request, and any other state
 * starts the given request. Starting or resuming needs audio focus; if focus is refused, nothing
 * happens and any pending request stays.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackStartRequest
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackState

internal suspend fun NovelReaderScreenModel.runToggleTtsPlayback(
    state: NovelReaderScreenModel.State.Success,
    startRequest: NovelTtsPlaybackStartRequest,
) {
    val settings = state.readerSettings
    initializeTtsRuntime()
    val sessionController = ttsSessionController
    val focusManager = ttsAudioFocusManager

    when (sessionController.state.value.playbackState) {
        NovelTtsPlaybackState.PLAYING -> {
            // Dropping the deferred request means the next toggle from paused resumes this
            // session.
            pendingTtsStartRequest = null
            ttsWordProgressJob?.cancel()
            ttsWordProgressJob = null
            sessionController.pause()
        }
        NovelTtsPlaybackState.PAUSED -> {
            val pendingRequest = pendingTtsStartRequest

            if (focusManager.requestPlaybackFocus()) {
                if (pendingRequest != null) {
                    startTtsFromRequest(pendingRequest, settings)
                } else {
                    sessionController.resume()
                }

                // Cleared only after focus was granted, so a refused attempt keeps the request for
                // the next toggle.
                pendingTtsStartRequest = null
            }
        }
        else -> {
            if (focusManager.requestPlaybackFocus()) {
                startTtsFromRequest(startRequest, settings)

                pendingTtsStartRequest = null
            }
        }
    }
}
