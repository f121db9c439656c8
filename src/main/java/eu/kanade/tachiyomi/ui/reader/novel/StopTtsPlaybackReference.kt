/*
 * Stops text-to-speech by launching stopTtsPlayback in Voyager's screenModelScope, so the stop
 * runs after invoke returns.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.launch

internal class StopTtsPlaybackReference(private val receiver: NovelReaderScreenModel) : Function0<Unit> {
    override fun invoke() {
        receiver.screenModelScope.launch {
            receiver.stopTtsPlayback()
        }
    }
}
