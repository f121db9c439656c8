/*
 * Launches skipToPreviousTtsSegment in the scope from Sui.getScreenModelScope, so invoke returns
 * without waiting for the skip.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.launch

import rikka.sui.Sui

internal class SkipToPreviousTtsSegmentReference(private val receiver: NovelReaderScreenModel) : Function0<Unit> {
    override fun invoke() {
        Sui.getScreenModelScope(receiver).launch {
            receiver.skipToPreviousTtsSegment()
        }
    }
}
