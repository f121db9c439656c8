/*
 * Runs a batch Google translation of a chapter's text blocks and folds the result into reader
 * state. The service streams log lines and step counts while it works. The cleaned map from block
 * index to translated text is then stored in the translation holder and the per-chapter session
 * cache. After that the flags and phase are reset and the content is re-rendered. A failure is
 * logged and resets the same flags without storing anything, and a cancellation is rethrown.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationParams
import eu.kanade.tachiyomi.ui.reader.novel.translation.TranslationPhase
import java.util.concurrent.CancellationException

internal suspend fun NovelReaderScreenModel.runGoogleTranslation(
    baseTextBlocks: List<String>,
    params: GoogleTranslationParams,
    settings: NovelReaderSettings,
) {
    try {
        // Progress is step*100/total clamped to 0..100, so step 3 of 8 gives 37, and a total of
        // zero gives 0.
        val response = googleTranslationService.translateBatch(
            baseTextBlocks = baseTextBlocks,
            params = params,
            onLog = { message -> addGoogleLog(message) },
            onProgress = { step, total ->
                googleTranslationProgress = if (total > 0) (step * 100 / total).coerceIn(0, 100) else 0
            },
        )
        // Keep only in-range block indices with non-blank translations
        val cleaned = response.translatedByIndex
            .filterKeys { it in baseTextBlocks.indices }
            .filterValues { it.isNotBlank() }
        // The count of kept translations is logged against the total number of blocks, for example
        // 12/15.
        val hits = cleaned.values.count { it.isNotBlank() }
        addGoogleLog(
            "Finished: translatedSegments=$hits/${baseTextBlocks.size}, rateLimited=false",
        )
        translationHolder.put("google", cleaned)
        // The session cache is written only when a chapter is loaded, while the holder above is
        // written regardless.
        currentChapter?.let { chapter ->
            googleSessionCache.put(
                chapterId = chapter.id,
                sourceLanguage = params.sourceLang,
                targetLanguage = params.targetLang,
                translatedBlocks = cleaned,
            )
        }
        hasGoogleTranslationCache = cleaned.isNotEmpty()
        isGoogleTranslating = false
        googleTranslationProgress = 100
        translationPhase = TranslationPhase.IDLE
        // An empty result leaves the visibility as it was instead of switching it off.
        if (cleaned.isNotEmpty()) {
            isGoogleTranslationVisible = true
        }
        updateContent(settings)
    } catch (cancel: CancellationException) {
        throw cancel
    } catch (e: Exception) {
        addGoogleLog("Google translation failed: ${e.message ?: e::class.java.simpleName}")
        isGoogleTranslating = false
        googleTranslationProgress = 0
        translationPhase = TranslationPhase.IDLE
        updateContent(settings)
    }
}
