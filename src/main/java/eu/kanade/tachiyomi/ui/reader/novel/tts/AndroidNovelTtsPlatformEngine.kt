/*
 * Wraps Android's TextToSpeech as a NovelTtsPlatformEngine. The engine starts binding as soon as
 * this object is built, and its init callback completes a deferred. initialize waits for that
 * result and applies the locale. The remaining methods pass straight through to the engine.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import kotlinx.coroutines.CompletableDeferred
import java.util.Locale

/** The system TextToSpeech engine, or the one named by [enginePackage] when set. */
class AndroidNovelTtsPlatformEngine(
    private val context: Context,
    private val enginePackage: String = "",
) : NovelTtsPlatformEngine {

    /**
     * Completed once, with true only when the engine reports SUCCESS.
     */
    private val ready = CompletableDeferred<Boolean>()
    /**
     * A blank enginePackage becomes null, which selects the system's default engine.
     */
    private val tts: TextToSpeech = TextToSpeech(
        context,
        { status -> ready.complete(status == TextToSpeech.SUCCESS) },
        enginePackage.ifBlank { null },
    )

    override fun capabilities() = NovelTtsEngineCapabilities(
        supportsExactWordOffsets = true,
        supportsReliablePauseResume = false,
        supportsVoiceEnumeration = true,
        supportsLocaleEnumeration = true,
    )

    override suspend fun initialize(locale: String?) {
        // Suspends until the engine's init callback has fired, and throws IllegalStateException
        // when it did not start.
        check(ready.await()) { "Text-to-speech engine failed to start" }
        setLocale(locale)
    }

    /**
     * Passing null clears the engine's progress callbacks.
     */
    override fun setProgressListener(listener: NovelTtsProgressListener?) {
        tts.setOnUtteranceProgressListener(
            listener?.let {
                object : UtteranceProgressListener() {
                    override fun onStart(utteranceId: String) = it.onUtteranceStart(utteranceId)
                    override fun onDone(utteranceId: String) = it.onUtteranceDone(utteranceId)

                    @Deprecated("Deprecated in Java")
                    override fun onError(utteranceId: String) = it.onUtteranceError(utteranceId)
                }
            },
        )
    }

    override fun speak(text: String, utteranceId: String) {
        // QUEUE_FLUSH drops anything queued or speaking, so each call replaces the current
        // utterance.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, Bundle(), utteranceId)
    }

    override fun stop() {
        tts.stop()
    }

    override fun shutdown() {
        tts.shutdown()
    }

    override fun setSpeechRate(rate: Float) {
        tts.setSpeechRate(rate)
    }

    override fun setPitch(pitch: Float) {
        tts.setPitch(pitch)
    }

    override fun setLocale(locale: String?) {
        // A null or blank locale leaves the language unchanged; others are parsed as BCP 47 tags
        // such as "en-US".
        if (!locale.isNullOrBlank()) tts.setLanguage(Locale.forLanguageTag(locale))
    }

    override fun setVoice(voiceName: String?) {
        if (voiceName.isNullOrBlank()) return
        // An unknown name, or a null voice list, leaves the current voice in place.
        tts.voices?.firstOrNull { it.name == voiceName }?.let { tts.voice = it }
    }

    /**
     * Returns the engine's locales as sorted language tags, or an empty list when the engine
     * reports none.
     */
    override fun availableLocales(): List<String> =
        tts.availableLanguages?.map { it.toLanguageTag() }?.sorted().orEmpty()

    override fun availableVoices(): List<String> = tts.voices?.map { it.name }?.sorted().orEmpty()
}
