/*
 * Collects the TTS session controller's state and copies each emission into the screen model's TTS
 * UI state, deriving the active utterance text, block index and highlighted word range, then
 * refreshes the UI state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.CoroutineScope

class NovelReaderScreenModelSessionObserver(
    private val screenModel: NovelReaderScreenModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screenModel.ttsSessionController.state.collect { state ->
            val session = state.session
            val utterance = session?.utterance
            screenModel.ttsUiState = screenModel.ttsUiState.copy(
                playbackState = state.playbackState,
                session = session,
                pendingChapterHandoffId = state.pendingChapterHandoffId,
                activeWordRange = if (session != null && utterance != null) {
                    // A word index past the ranges, such as 3 with three ranges, yields null.
                    utterance.wordRanges.getOrNull(session.wordIndex)
                } else {
                    null
                },
                activeUtteranceText = utterance?.text,
                activeBlockIndex = utterance?.sourceBlockIndex,
            )
            screenModel.refreshTtsUiState()
        }
    }
}
