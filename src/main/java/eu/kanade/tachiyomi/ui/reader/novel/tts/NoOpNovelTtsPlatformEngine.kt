/*
 * Implements the platform engine so that every call does nothing. Initialize, speak and all
 * setters return at once, the progress listener is dropped so no callbacks fire, and both list
 * queries return empty lists.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

internal object NoOpNovelTtsPlatformEngine : NovelTtsPlatformEngine {
    /**
     * The two positional arguments are false as well, so every capability flag reported is false.
     */
    override fun capabilities(): NovelTtsEngineCapabilities = NovelTtsEngineCapabilities(false, false, supportsVoiceEnumeration = false, supportsLocaleEnumeration = false)

    override suspend fun initialize(locale: String?) = Unit

    override fun setProgressListener(listener: NovelTtsProgressListener?) = Unit

    override fun speak(text: String, utteranceId: String) = Unit

    override fun stop() = Unit

    override fun shutdown() = Unit

    override fun setSpeechRate(rate: Float) = Unit

    override fun setPitch(pitch: Float) = Unit

    override fun setLocale(locale: String?) = Unit

    override fun setVoice(voiceName: String?) = Unit

    override fun availableLocales(): List<String> = emptyList()

    override fun availableVoices(): List<String> = emptyList()
}
