/*
 * Text-to-speech init callback that, on success, sets the dictionary engine's language to the
 * given locale and speaks the text, flushing anything queued, under a fixed utterance id.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.speech.tts.TextToSpeech
import java.util.Locale

class NovelReaderScreenModelDictionaryTtsInitListener(
    private val screenModel: NovelReaderScreenModel,
    private val locale: Locale,
    private val text: String,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        // Speak the pronunciation only once the engine has initialised successfully
        if (status != TextToSpeech.SUCCESS) return
        screenModel.dictionaryTts?.setLanguage(locale)
        screenModel.dictionaryTts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, "dictionary_pronunciation")
    }
}
