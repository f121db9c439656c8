package eu.kanade.tachiyomi.ui.reader.novel.tts

/**
 * A speech engine the reader talks to: the system TextToSpeech ([AndroidNovelTtsPlatformEngine])
 * or none ([NoOpNovelTtsPlatformEngine]). Progress comes back through [NovelTtsProgressListener]
 * with the utterance id given to [speak].
 */
interface NovelTtsPlatformEngine {
    fun capabilities(): NovelTtsEngineCapabilities

    suspend fun initialize(locale: String?)

    fun setProgressListener(listener: NovelTtsProgressListener?)

    fun speak(text: String, utteranceId: String)

    fun stop()

    fun shutdown()

    fun setSpeechRate(rate: Float)

    fun setPitch(pitch: Float)

    fun setLocale(locale: String?)

    fun setVoice(voiceName: String?)

    fun availableLocales(): List<String>

    fun availableVoices(): List<String>
}

/** Start, end and failure of one utterance, by the id it was spoken with. */
interface NovelTtsProgressListener {
    fun onUtteranceStart(utteranceId: String)

    fun onUtteranceDone(utteranceId: String)

    fun onUtteranceError(utteranceId: String)
}
