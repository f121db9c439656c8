package eu.kanade.tachiyomi.ui.player.subtitle.translation

import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog
import java.util.concurrent.CancellationException

/**
 * Translates a batch of subtitle lines with an AI provider; one entry per line, null where the
 * answer lacks it.
 */
interface AiSubtitleTranslationClient {
    /** Names the provider and model, for the subtitle cache key. */
    val fingerprint: String

    /** Lines sent per request. */
    val batchSize: Int

    suspend fun translate(
        texts: List<String>,
        sourceLanguage: String,
        targetLanguage: String,
        context: SubtitleTranslationContext,
    ): List<String?>?
}

/**
 * Subtitle cues through the AI translators, in batches of the client's size. A batch that fails
 * ends the run with what was translated so far; a failure before anything was translated is
 * reported as such.
 */
class AiSubtitleTranslationProvider(
    private val client: AiSubtitleTranslationClient,
) : SubtitleTranslationProvider {

    override val fingerprint: String
        get() = "ai:${client.fingerprint}"

    override suspend fun translate(
        cues: List<SubtitleCue>,
        sourceLanguage: String,
        targetLanguage: String,
        context: SubtitleTranslationContext,
        onProgress: (SubtitleTranslationProgress) -> Unit,
    ): SubtitleTranslationProviderResult {
        val translated = LinkedHashMap<Int, String>()
        var done = 0
        for (batch in cues.chunked(client.batchSize.coerceAtLeast(1))) {
            val answer = try {
                client.translate(batch.map { it.text }, sourceLanguage, targetLanguage, context)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                if (translated.isEmpty()) {
                    return SubtitleTranslationProviderResult.Failure(formatAiTranslationThrowableForLog(e))
                }
                break
            }
            batch.forEachIndexed { position, cue ->
                answer?.getOrNull(position)?.takeIf(String::isNotBlank)?.let { translated[cue.index] = it }
            }
            done += batch.size
            onProgress(SubtitleTranslationProgress(done, cues.size, SubtitleTranslationStage.Translating))
        }
        return SubtitleTranslationProviderResult.Success(translated)
    }
}
