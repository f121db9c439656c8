package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.launch

import rikka.sui.Sui

/**
 * Stop is launched with no state check, even before the reader loads.
 */
internal class StopTtsPlaybackReference(private val receiver: NovelReaderScreenModel) : Function0<Unit> {
    override fun invoke() {
        Sui.getScreenModelScope(receiver).launch {
            receiver.stopTtsPlayback()
        }
    }
}
