/*
 * Bridges TTS engine callbacks to the screen model by launching a coroutine for each event. A
 * start of the current utterance restarts the estimated word-progress job, done and error events
 * cancel that job, completion is forwarded to the session controller, and a failure sets an error
 * message on the UI state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTtsHighlightMode
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackProgressListener
import kotlinx.coroutines.launch
import rikka.sui.Sui

class NovelReaderScreenModelTtsProgressListener(
    private val screenModel: NovelReaderScreenModel,
) : NovelTtsPlaybackProgressListener {
    override fun onUtteranceStart(utteranceId: String) {
        Sui.getScreenModelScope(screenModel).launch {
            val session = screenModel.ttsSessionController.state.value.session ?: return@launch
            // Ignore start events for utterances other than the current one
            if (session.utterance.id != utteranceId) return@launch
            // Cancels any earlier tracker so the previous utterance's estimate stops updating
            // progress.
            screenModel.ttsWordProgressJob?.cancel()
            val activeHighlightMode = screenModel.ttsUiState.activeHighlightMode
            if (activeHighlightMode != NovelTtsHighlightMode.OFF) {
                screenModel.ttsWordProgressJob = Sui.getScreenModelScope(screenModel).launch {
                    screenModel.trackEstimatedTtsWordProgress(session, activeHighlightMode)
                }
            }
        }
    }

    override fun onUtteranceDone(utteranceId: String) {
        Sui.getScreenModelScope(screenModel).launch {
            // Stops estimation before the controller moves on, so the finished utterance's tracker
            // does not keep running.
            screenModel.ttsWordProgressJob?.cancel()
            screenModel.ttsSessionController.onUtteranceCompleted(utteranceId)
        }
    }

    override fun onUtteranceError(utteranceId: String) {
        Sui.getScreenModelScope(screenModel).launch {
            screenModel.ttsWordProgressJob?.cancel()
            screenModel.ttsUiState = screenModel.ttsUiState.copy(errorMessage = "Failed to speak utterance")
            screenModel.refreshTtsUiState()
        }
    }
}
