/*
 * Pauses text-to-speech when the reader navigates by hand, working as a function object over
 * NovelReaderScreenModel. It acts only on a Success state whose pause-on-navigation setting is not
 * false, and then either stores the request or hands it to an asynchronous pause.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackStartRequest
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackState

import kotlinx.coroutines.launch

import rikka.sui.Sui

internal class PauseTtsForManualNavigationReference(private val receiver: NovelReaderScreenModel) : Function1<NovelTtsPlaybackStartRequest, Unit> {
    override fun invoke(pendingTtsStartRequest: NovelTtsPlaybackStartRequest) {
        val state = receiver.mutableState.value as? State.Success ?: return
        if (state.readerSettings.ttsPauseOnManualNavigation == false) return

        // When nothing is playing, only remember where playback should resume.
        val playbackState = receiver.ttsSessionController.state.value.playbackState
        // Anything other than PLAYING, including paused, stores the request and never launches the
        // pause.
        if (playbackState != NovelTtsPlaybackState.PLAYING) {
            receiver.pendingTtsStartRequest = pendingTtsStartRequest
            return
        }

        // pauseTtsForManualNavigation runs in a launched coroutine, so invoke returns before the
        // pause finishes.
        Sui.getScreenModelScope(receiver).launch {
            receiver.pauseTtsForManualNavigation(pendingTtsStartRequest)
        }
    }
}
