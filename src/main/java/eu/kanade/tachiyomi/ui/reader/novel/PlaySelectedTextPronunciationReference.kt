/*
 * Speaks selected text aloud through one TextToSpeech instance held on the model and created on
 * first use. Each request uses QUEUE_FLUSH, so it replaces whatever was being spoken.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import android.speech.tts.TextToSpeech
import java.util.Locale

/** method reference for [NovelReaderScreenModel.playSelectedTextPronunciation]. */
class PlaySelectedTextPronunciationReference(
    private val model: NovelReaderScreenModel,
) : (String) -> Unit {

    override fun invoke(text: String) {
        val normalizedText = text.trim()
        // Text that is empty or only whitespace is ignored.
        if (normalizedText.isEmpty()) return

        val source = model.currentNovel?.let { model.sourceManager.get(it.source) }
        // Detection gets the source's language as a hint; when it finds nothing, English is
        // assumed.
        val languageTag = detectNovelTextLanguage(normalizedText, source?.lang) ?: "en"
        // Only ja, zh, ko and ru get their own locale; any other tag, such as fr, falls back to
        // English.
        val targetLocale = when (languageTag) {
            "ja" -> Locale.JAPANESE
            "zh" -> Locale.CHINESE
            "ko" -> Locale.KOREAN
            "ru" -> Locale.forLanguageTag("ru")
            else -> Locale.ENGLISH
        }
        // Engine setup is asynchronous, so on first use the text is spoken from this callback, and
        // only if setup succeeded.
        val ttsInit = TextToSpeech.OnInitListener { status ->
            if (status != TextToSpeech.SUCCESS) return@OnInitListener
            model.dictionaryTts?.language = targetLocale
            model.dictionaryTts?.speak(
                normalizedText,
                TextToSpeech.QUEUE_FLUSH,
                null,
                "dictionary_pronunciation",
            )
        }
        if (model.dictionaryTts == null) {
            model.dictionaryTts = TextToSpeech(model.application, ttsInit)
        } else {
            model.dictionaryTts?.language = targetLocale
            model.dictionaryTts?.speak(
                normalizedText,
                TextToSpeech.QUEUE_FLUSH,
                null,
                "dictionary_pronunciation",
            )
        }
    }
}
