/*
 * Connects the novel reader to its TTS playback service. When the service connects, it receives a
 * runtime built from the screen model's session controller and audio focus manager, and is then
 * exposed through a Compose MutableState. When the service disconnects, that state goes back to
 * null.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackService
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackServiceRuntime

class NovelTtsServiceConnection(
    val screenModel: NovelReaderScreenModel,
    val ttsPlaybackServiceDelegate: MutableState<NovelTtsPlaybackService?>,
) : ServiceConnection {
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        // A null binder, or a binder of any other type, ends the callback here, leaving both the
        // service and the state untouched.
        val binder = service as? NovelTtsPlaybackService.LocalBinder ?: return
        val ttsService = binder.service
        ttsService.bindRuntime(
            NovelTtsPlaybackServiceRuntime(
                screenModel.ttsSessionController,
                screenModel.ttsAudioFocusManager,
            ),
        )
        // This assignment comes after bindRuntime, so anything observing the state through this
        // connection only gets a service that already holds its runtime.
        ttsPlaybackServiceDelegate.value = ttsService
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        ttsPlaybackServiceDelegate.value = null
    }
}
