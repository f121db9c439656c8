/*
 * Compose disposal hook that stops the text-to-speech playback service when its effect leaves
 * composition.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.content.Context
import android.content.Intent
import androidx.compose.runtime.DisposableEffectResult
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackService

internal class StopTtsServiceOnDispose(
    private val state: NovelReaderScreenModel.State.Success,
    private val context: Context,
) : DisposableEffectResult {
    override fun dispose() {
        // Uses the settings snapshot captured at construction, so with TTS enabled the service
        // keeps running after disposal.
        if (!state.readerSettings.ttsEnabled) {
            context.stopService(Intent(context, NovelTtsPlaybackService::class.java))
        }
    }
}
