/*
 * Exposes playback state as a StateFlow plus suspending commands to pause, resume, stop and skip.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

import kotlinx.coroutines.flow.StateFlow

interface NovelTtsPlaybackController {
    val state: StateFlow<NovelTtsPlaybackState>
    suspend fun pause()
    suspend fun resume()
    suspend fun stop()
    suspend fun skipPrevious()
    suspend fun skipNext()
}
