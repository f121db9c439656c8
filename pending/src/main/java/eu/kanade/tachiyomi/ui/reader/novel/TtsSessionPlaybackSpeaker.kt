/*
 * Speaks TTS utterances through the model's platform engine from a chosen word, and stops that
 * same engine on request.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsPlaybackSpeaker
import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsUtterance

internal class TtsSessionPlaybackSpeaker(
    private val model: NovelReaderScreenModel,
) : NovelTtsPlaybackSpeaker {
    override suspend fun speak(utterance: NovelTtsUtterance, startWordIndex: Int) {
        // Negative indexes clamp to the first word; an index past the word ranges gives null, so
        // the full text is spoken.
        val word = utterance.wordRanges.getOrNull(startWordIndex.coerceAtLeast(0))
        val textToSpeak = if (word != null) {
            utterance.text.substring(word.startChar)
        } else {
            utterance.text
        }
        model.ttsEngine.platformEngine.speak(utterance.id, textToSpeak)
    }

    override fun stop() {
        model.ttsEngine.platformEngine.stop()
    }
}
