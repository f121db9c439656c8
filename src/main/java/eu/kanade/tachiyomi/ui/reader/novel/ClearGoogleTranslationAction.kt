/*
 * Resets all Google translation state on the model for the current chapter and removes that
 * chapter's session cache entry. It then rebuilds the content from the current settings.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State
import eu.kanade.tachiyomi.ui.reader.novel.translation.GoogleTranslationSessionCache
import eu.kanade.tachiyomi.ui.reader.novel.translation.TranslationPhase
import kotlin.collections.emptyList

internal class ClearGoogleTranslationAction(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        // With no current chapter, nothing is reset, because the cache key needs the chapter id.
        val chapter = model.currentChapter ?: return

        // The running job is cancelled before the stored result and the flags are reset.
        model.googleTranslationJob?.cancel()
        model.googleTranslationJob = null
        model.translationHolder.translations.remove("google")
        model.isGoogleTranslating = false
        model.isGoogleTranslationVisible = false
        model.googleTranslationProgress = 0
        model.hasGoogleTranslationCache = false
        model.googleLogs = emptyList()
        model.translationPhase = TranslationPhase.IDLE
        // If the state is not Success or the language is unset, "auto" and "Russian" are used.
        // Only the entry keyed by these exact values is removed.
        val sourceLang = (model.mutableState.value as? State.Success)?.readerSettings
            ?.googleTranslationSourceLang
            ?: "auto"
        val targetLang = (model.mutableState.value as? State.Success)?.readerSettings
            ?.googleTranslationTargetLang
            ?: "Russian"
        // Removal holds the map's monitor, so it cannot interleave with other blocks that
        // synchronize on the same map.
        synchronized(model.googleSessionCache.cache) {
            model.googleSessionCache.cache.remove(
                GoogleTranslationSessionCache.buildKey(chapter.id, sourceLang, targetLang),
            )
        }
        // Without settings, the fields stay cleared but the content is not rebuilt.
        val settings = (model.mutableState.value as? State.Success)?.readerSettings ?: return
        model.updateContent(settings)
    }
}
