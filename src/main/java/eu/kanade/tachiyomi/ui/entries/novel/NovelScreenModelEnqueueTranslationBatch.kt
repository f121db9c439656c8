/*
 * Queues translation for a chosen set of a novel's chapters and reports each outcome in a
 * snackbar. It resolves candidate chapters for the scope, finds which already have a disk-cached
 * translation under the current reader settings, and lets filterTranslationBatchChapterIds decide
 * with the force flag which to submit. The rest go to translationQueueManager as one request, and
 * TranslationJob is started at once. Each early exit and any exception ends in a snackbar message
 * rather than propagating.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.translation.TranslationBatchRequest
import eu.kanade.tachiyomi.data.translation.TranslationJob
import eu.kanade.tachiyomi.data.translation.toTranslationQueueProfileSnapshot
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.toTranslationCacheRequirements

internal suspend fun NovelScreenModel.enqueueTranslationBatch(
    success: NovelScreenModel.State.Success,
    scope: TranslationBatchScope,
    limit: Int,
    rangeStart: Int,
    rangeEnd: Int,
    forceRetranslate: Boolean,
    anchorChapterId: Long,
) {
    val novel = success.novel
    try {
        // Settings are resolved from preferences for the novel's source only while
        // readerSettingsCache is null, then stored and reused.
        val readerSettings = readerSettingsCache ?: novelReaderPreferences
            .resolveSettings(novel.source)
            .also { readerSettingsCache = it }
        // With nothing selected, the chapter the dialog was opened from serves as the only
        // selection.
        val selectedChapterIds = success.selectedChapterIds.ifEmpty {
            setOf(anchorChapterId)
        }
        val candidateIds = resolveTranslationBatchChapterIds(
            scope = scope,
            limit = limit,
            chapters = success.processedChapters,
            selectedChapterIds = selectedChapterIds,
            downloadedChapterIds = success.downloadedChapterIds,
            rangeStart = rangeStart,
            rangeEnd = rangeEnd,
        )
        if (candidateIds.isEmpty()) {
            snackbarHostState.showSnackbar(
                "Для выбранного режима не нашлось глав для перевода.",
            )
            return
        }
        // Cache lookups below are keyed on chapter id plus these settings-derived requirements.
        val requirements = readerSettings.toTranslationCacheRequirements()
        // Chapters that already have a cached translation for the current settings
        val alreadyTranslatedIds = candidateIds.filterTo(mutableSetOf()) {
            NovelReaderTranslationDiskCacheStore.has(it, requirements)
        }
        val filtered = filterTranslationBatchChapterIds(
            candidateIds = candidateIds,
            alreadyTranslatedIds = alreadyTranslatedIds,
            forceRetranslate = forceRetranslate,
        )
        val effectiveChapterIds = filtered.chapterIdsToEnqueue

        if (effectiveChapterIds.isEmpty()) {
            snackbarHostState.showSnackbar("Все выбранные главы уже переведены.")
            return
        }

        // The translation profile is captured from the reader settings at the moment of
        // enqueueing.
        val request = TranslationBatchRequest(
            novelId = novel.id,
            chapterIds = effectiveChapterIds,
            profile = readerSettings.toTranslationQueueProfileSnapshot(),
            forceRetranslate = forceRetranslate,
        )
        val result = translationQueueManager.enqueueTranslationBatch(request)
        // A count of zero or less is treated as failure and the dialog stays open.
        if (result.enqueuedCount <= 0) {
            snackbarHostState.showSnackbar("Не удалось добавить главы в очередь.")
            return
        }
        // The job runs and the dialog closes only after at least one chapter was queued.
        TranslationJob.runImmediately(context.applicationContext)
        dismissDialog()
        // With 3 skipped this appends " Пропущено уже переведённых: 3."; with 0 it appends
        // nothing.
        val skippedMessage = filtered.skippedAlreadyTranslatedCount
            .takeIf { it > 0 }
            ?.let { " Пропущено уже переведённых: $it." }
            .orEmpty()
        snackbarHostState.showSnackbar(
            "Поставлено в очередь: ${result.enqueuedCount} глав.$skippedMessage",
        )
    } catch (e: Exception) {
        // Catches failures from settings, cache checks or enqueueing; the shown message may read
        // "null" when the exception has none.
        snackbarHostState.showSnackbar(
            "Не удалось запустить очередь перевода: ${e.message}",
        )
    }
}
