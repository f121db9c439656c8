package eu.kanade.tachiyomi.ui.reader.novel.tts

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager

/**
 * Audio focus for read-aloud through the system AudioManager: speech is asked for before it plays,
 * and [onFocusLost] runs when another app takes the focus (a call, a video), so reading pauses.
 */
internal class AndroidNovelTtsAudioFocusController(
    context: Context,
    private val onFocusLost: () -> Unit,
) : NovelTtsAudioFocusController {

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                .build(),
        )
        .setWillPauseWhenDucked(true)
        .setOnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT,
                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK,
                -> onFocusLost()
            }
        }
        .build()

    override fun requestPlaybackFocus(): Boolean =
        audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED

    override fun abandonPlaybackFocus() {
        audioManager.abandonAudioFocusRequest(request)
    }
}
