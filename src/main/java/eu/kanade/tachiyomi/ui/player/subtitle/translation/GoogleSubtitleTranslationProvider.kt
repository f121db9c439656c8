/*
 * Sends every cue of a subtitle document to Google Translate in one batch call and maps the
 * answers back to cue indexes. A blank source language becomes "auto", and the service's
 * step/total progress is rescaled to a count of cues. Any failure other than cancellation becomes
 * a Failure result with a formatted message, and no partial result is kept.
 */
package eu.kanade.tachiyomi.ui.player.subtitle.translation

import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationParams
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationService
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog
import java.util.concurrent.CancellationException

/**
 * Subtitle cues through Google Translate: line breaks inside a cue become spaces, since the
 * service splits its answer on blank lines.
 */
class GoogleSubtitleTranslationProvider(
    private val service: GoogleTranslationService,
) : SubtitleTranslationProvider {

    /**
     * Fixed value, unlike the AI provider, whose fingerprint includes the client's provider and
     * model.
     */
    override val fingerprint: String = "google-translate"

    override suspend fun translate(
        cues: List<SubtitleCue>,
        sourceLanguage: String,
        targetLanguage: String,
        context: SubtitleTranslationContext,
        onProgress: (SubtitleTranslationProgress) -> Unit,
    ): SubtitleTranslationProviderResult {
        // One call covers all cues, so any exception discards every translation from the run.
        return try {
            // Cue text is sent by list position, and the answer's positions refer back into cues.
            val response = service.translateBatch(
                baseTextBlocks = cues.map { it.text.replace('\n', ' ') },
                params = GoogleTranslationParams(
                    sourceLanguage = sourceLanguage.ifBlank { "auto" },
                    targetLanguage = targetLanguage,
                ),
                onLog = {},
                onProgress = { step, total ->
                    onProgress(
                        SubtitleTranslationProgress(
                            if (total > 0) cues.size * step / total else 0,
                            cues.size,
                            SubtitleTranslationStage.Translating,
                        ),
                    )
                },
            )
            // A position outside cues is dropped. Each other position is converted to that cue's
            // own index, so position 0 maps to index 1 for a document numbered from 1.
            SubtitleTranslationProviderResult.Success(
                response.translatedByIndex.mapNotNull { (position, text) ->
                    cues.getOrNull(position)?.let { it.index to text }
                }.toMap(),
            )
        } catch (e: CancellationException) {
            // Coroutine cancellation must propagate; without this rethrow it would be caught below
            // and reported as a Failure.
            throw e
        } catch (e: Exception) {
            // Any other exception becomes a Failure result with a log-formatted message instead of
            // escaping the caller.
            SubtitleTranslationProviderResult.Failure(formatAiTranslationThrowableForLog(e))
        }
    }
}
