/*
 * Works through the translation queue one chapter at a time until no pending row is left. For each
 * row, runQueue marks it active while translateItem reads the chapter from its source, splits it
 * with splitChapterBlocks, translates it with NovelChapterTranslationProcessor and stores the
 * result in the disk translation cache. An exception goes to fail, which raises the retry count
 * and either sets the row back to pending or marks it as an error. Only the final outcomes,
 * completed or error, update the batch counters through updateBatch.
 */
package eu.kanade.tachiyomi.data.translation

import eu.kanade.domain.items.novelchapter.model.toSNovelChapter
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderPreferences
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheEntry
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.ui.reader.novel.translation.formatAiTranslationThrowableForLog
import eu.kanade.tachiyomi.ui.reader.novel.translation.translationModel
import org.jsoup.Jsoup
import tachiyomi.domain.entries.novel.interactor.GetNovel
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.concurrent.CancellationException

/**
 * Works through the translation queue: each pending chapter's text is read from its source,
 * translated with the reader's AI settings for that source and stored in the translation cache.
 * A failed chapter goes back to pending until it has failed [MAX_ATTEMPTS] times, then it is
 * marked as an error.
 */
class TranslationQueueRunner(
    private val manager: TranslationQueueManager = Injekt.get(),
    private val processor: NovelChapterTranslationProcessor = Injekt.get(),
    private val preferences: NovelReaderPreferences = Injekt.get(),
    private val getNovel: GetNovel = Injekt.get(),
    private val chapterRepository: NovelChapterRepository = Injekt.get(),
    private val sourceManager: NovelSourceManager = Injekt.get(),
) {

    /** Returns how many chapters were translated. */
    suspend fun runQueue(): Int {
        manager.recoverStaleInProgressRows()
        var translatedCount = 0
        // The loop ends only when getNextPending returns null. A row set back to pending by fail
        // may be picked again within the same run.
        while (true) {
            val item = manager.getNextPending() ?: break
            manager.setActiveTranslation(item)
            try {
                translateItem(item)
                translatedCount++
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                fail(item, e)
            } finally {
                // The active translation is cleared after success, failure and cancellation alike.
                manager.setActiveTranslation(null)
            }
        }
        // The queue is refreshed only when the loop ends normally, and a cancellation skips it.
        manager.refreshQueue()
        return translatedCount
    }

    private suspend fun translateItem(item: TranslationQueueItem) {
        // The row is marked in progress before any lookup, so a missing novel, chapter or source
        // fails an attempt that is already shown as running.
        manager.updateProgressAwait(item.chapterId, 0, TranslationStatus.IN_PROGRESS, "")
        report(item, TranslationStatus.IN_PROGRESS, 0)
        val novel = getNovel.await(item.novelId) ?: error("Novel ${item.novelId} not found")
        // The chapter is searched among all chapters of the novel, and a missing one fails the
        // attempt.
        val chapter = chapterRepository.getChapterByNovelId(novel.id).firstOrNull { it.id == item.chapterId }
            ?: error("Chapter ${item.chapterId} not found")
        val source = sourceManager.get(novel.source) ?: error("Source ${novel.source} is not installed")
        val blocks = splitChapterBlocks(source.getChapterText(chapter.toSNovelChapter()))
        // An empty chapter counts as a failed attempt and is retried like any other error.
        check(blocks.isNotEmpty()) { "Chapter ${chapter.name} has no text" }
        // Settings are resolved per source, so chapters from different sources can go to different
        // providers.
        val settings = preferences.resolveSettings(novel.source)
        val translated = processor.translateBlocks(
            blocks = blocks,
            settings = settings,
            // Chunk progress goes to the observers only; the row is written when the chapter ends.
            onProgress = { percent -> manager._progressUpdates.tryEmit(update(item, TranslationStatus.IN_PROGRESS, percent)) },
            onLog = { message -> manager._progressUpdates.tryEmit(update(item, TranslationStatus.IN_PROGRESS, 0, log = message)) },
        )
        // An empty result fails the chapter instead of caching an empty translation.
        check(translated.isNotEmpty()) { "${settings.translationProvider} translated nothing" }
        NovelReaderTranslationDiskCacheStore.put(
            NovelReaderTranslationDiskCacheEntry(
                chapterId = chapter.id,
                translatedByIndex = translated,
                provider = settings.translationProvider.name,
                model = settings.translationModel().trim(),
                sourceLang = settings.geminiSourceLang,
                targetLang = settings.geminiTargetLang.trim(),
                promptMode = settings.geminiPromptMode.name,
                stylePreset = settings.geminiStylePreset.name,
                createdAt = System.currentTimeMillis(),
            ),
        )
        // The row is marked completed only after the cache write, so a failing write goes to fail
        // like any other error.
        manager.updateProgressAwait(item.chapterId, 100, TranslationStatus.COMPLETED, "")
        updateBatch(item, completed = true)
        report(item, TranslationStatus.COMPLETED, 100)
    }

    /**
     * item.retryCount is the value read before this attempt, hence the + 1. With MAX_ATTEMPTS at
     * 3, counts 0 and 1 send the row back to pending, and count 2 marks it as an error.
     */
    private suspend fun fail(item: TranslationQueueItem, error: Exception) {
        val message = formatAiTranslationThrowableForLog(error)
        manager.incrementRetryAwait(item.chapterId)
        if (item.retryCount + 1 >= MAX_ATTEMPTS) {
            manager.setErrorAwait(item.chapterId, message, "")
            updateBatch(item, completed = false)
            // Failure updates use tryEmit, which does not suspend, while report uses emit.
            manager._progressUpdates.tryEmit(update(item, TranslationStatus.ERROR, 0, error = message))
        } else {
            manager.updateStatusAwait(item.chapterId, TranslationStatus.PENDING, "")
            manager._progressUpdates.tryEmit(update(item, TranslationStatus.PENDING, 0, log = "Retrying after: $message"))
        }
    }

    /**
     * This does nothing when the batch has no state row. Example: with 5 enqueued, 3 completed and
     * 1 failed, one more completion makes 4 + 1 >= 5, so the batch is finished and, with a failure
     * in it, ends FAILED.
     */
    private suspend fun updateBatch(item: TranslationQueueItem, completed: Boolean) {
        val state = manager.getBatchState(item.batchToken) ?: return
        val next = state.copy(
            completed = state.completed + if (completed) 1 else 0,
            failed = state.failed + if (completed) 0 else 1,
            lastSuccessfulChapterId = if (completed) item.chapterId else state.lastSuccessfulChapterId,
            updatedAt = System.currentTimeMillis(),
        )
        val finished = next.completed + next.failed >= next.enqueued
        manager.upsertBatchState(
            next.copy(
                status = when {
                    !finished -> TranslationBatchStatus.RUNNING
                    next.failed > 0 -> TranslationBatchStatus.FAILED
                    else -> TranslationBatchStatus.COMPLETED
                },
            ),
        )
    }

    private suspend fun report(item: TranslationQueueItem, status: TranslationStatus, progress: Int) {
        manager._progressUpdates.emit(update(item, status, progress))
    }

    /**
     * chapterName is always left empty in these updates.
     */
    private fun update(
        item: TranslationQueueItem,
        status: TranslationStatus,
        progress: Int,
        error: String? = null,
        log: String? = null,
    ) = TranslationProgressUpdate(item.chapterId, item.novelId, status, progress, "", error, log)

    companion object {
        // This is the total number of attempts per chapter, counted through retryCount.
        const val MAX_ATTEMPTS = 3

        /**
         * The chapter's text blocks: the paragraphs (and headings) of HTML content, or the
         * blank-line separated paragraphs of plain text.
         */
        fun splitChapterBlocks(content: String): List<String> {
            // Any p, div, br or h1 to h6 tag, in any letter case, switches to HTML parsing. The \b
            // keeps tags such as <pre> or <header> from matching.
            val looksLikeHtml = Regex("<(p|div|br|h[1-6])\\b", RegexOption.IGNORE_CASE).containsMatchIn(content)
            val blocks = if (looksLikeHtml) {
                val body = Jsoup.parse(content).body()
                val elements = body.select("p, h1, h2, h3, h4, h5, h6")
                // When the HTML has no p or heading elements, the body's whole text is split on
                // blank lines instead. Example: "<p>A</p><p>B</p>" gives the blocks "A" and "B".
                if (elements.isNotEmpty()) elements.map { it.text() } else body.wholeText().split(Regex("\\n\\s*\\n"))
            } else {
                // Example: "A\n\n  \nB" splits on the run of blank lines into "A" and "B".
                content.split(Regex("\\n\\s*\\n"))
            }
            // Trimming and dropping empty strings means no returned block is blank.
            return blocks.map { it.trim() }.filter { it.isNotEmpty() }
        }
    }
}
