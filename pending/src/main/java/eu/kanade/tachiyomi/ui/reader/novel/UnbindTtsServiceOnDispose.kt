/*
 * Compose disposal hook that unbinds the TTS playback service and nulls the shared service state.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.content.Context
import android.content.ServiceConnection
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackService
import kotlin.jvm.internal.Ref

internal class UnbindTtsServiceOnDispose(
    private val isBound: Ref.BooleanRef,
    scope: DisposableEffectScope,
    private val context: Context,
    private val connection: ServiceConnection,
    private val ttsPlaybackService: MutableState<NovelTtsPlaybackService?>,
) : DisposableEffectResult {
    override fun dispose() {
        // The flag is read when dispose runs, so it reflects any bind made after construction.
        if (isBound.element) {
            // Unbind errors are swallowed so the state below is still cleared.
            runCatching { context.unbindService(connection) }
            ttsPlaybackService.value = null
        }
    }
}
