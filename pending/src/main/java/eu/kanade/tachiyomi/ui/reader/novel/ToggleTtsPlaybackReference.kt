/*
 * Toggles text-to-speech playback for a start request, and ignores the call unless the state is
 * Success with TTS enabled.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackStartRequest

import kotlinx.coroutines.launch

import rikka.sui.Sui

internal class ToggleTtsPlaybackReference(private val receiver: NovelReaderScreenModel) : Function1<NovelTtsPlaybackStartRequest, Unit> {
    override fun invoke(startRequest: NovelTtsPlaybackStartRequest) {
        val state = receiver.mutableState.value as? State.Success ?: return
        if (state.readerSettings.ttsEnabled == false) return
        // The Success snapshot captured above is passed to toggleTtsPlayback, which runs later in
        // a coroutine, so it can lag behind newer state.
        Sui.getScreenModelScope(receiver).launch {
            receiver.toggleTtsPlayback(state, startRequest)
        }
    }
}
