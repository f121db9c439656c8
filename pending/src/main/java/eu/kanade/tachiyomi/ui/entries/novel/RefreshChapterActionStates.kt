/*
 * Recomputes per-chapter action states for the novel screen from four sources: translation disk
 * cache hits for the target language, the download queue, translated files on disk, and the
 * chapter currently being translated. Downloaded ids are stored per novel id and format in the
 * download manager's shared cache, which is locked for each read and each write. The model's
 * mutable state is written only when the action states, the Gemini flag or the download format
 * differ from the snapshot taken at the start.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.download.novel.NovelDownloadQueueManager
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadManager
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import eu.kanade.tachiyomi.util.storage.DiskUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

/**
 * Rebuilds the chapter action-button states of the loaded novel.
 */
internal class RefreshChapterActionStates(private val delayMs: Long, private val model: NovelScreenModel) {
    /**
     * Waits [delayMs], then recomputes the translated, downloaded, queued and translating
     * chapters and updates the state only if something changed.
     */
    suspend fun run(): Unit = run {
        delay(delayMs)
        // Nothing is refreshed unless a success state is loaded, and this snapshot is the baseline
        // for the change check below.
        val successState = model.successState ?: return
        val downloadTasks = NovelDownloadQueueManager.state.value
        val settings = model.novelReaderPreferences.resolveSettings(successState.novel.source)
        // The resolved settings are stored on the model even if no state update follows.
        model.readerSettingsCache = settings
        val chapterIds = successState.chapters.map { it.id }
        val generatedChapterKeys =
            NovelReaderTranslationDiskCacheStore.chapterIds(settings.geminiTargetLang, chapterIds)
        val effectiveTranslatedDownloadFormat =
            model.novelReaderPreferences.translatedDownloadFormat(successState.novel.id)
        // The translated format is mapped to the queue format so that only tasks producing the
        // same file type count as queued.
        val targetQueuedDownloadFormat =
            when (effectiveTranslatedDownloadFormat) {
                NovelTranslatedDownloadFormat.TXT -> NovelQueuedDownloadFormat.TXT
                NovelTranslatedDownloadFormat.DOCX -> NovelQueuedDownloadFormat.DOCX
            }
        val queuedChapterIds =
            downloadTasks.tasks
                .asSequence()
                .filter { task ->
                    task.novelId == successState.novel.id &&
                        (
                            task.format == targetQueuedDownloadFormat ||
                                task.format == NovelQueuedDownloadFormat.AUTO
                        )
                }
                .map { task -> task.chapterId }
                .toSet()
        val downloadManager = model.novelTranslatedDownloadManager
        val downloadedChapterIds: Set<Long> = run downloaded@{
            val novel = successState.novel
            val chapters = successState.chapters
            // An empty chapter list returns before the cache or disk is touched, and nothing is
            // cached for it.
            if (chapters.isEmpty()) return@downloaded emptySet()
            val cacheKey = novel.id to effectiveTranslatedDownloadFormat
            synchronized(downloadManager.downloadedIdsCache) {
                // On a cache hit, this returns early, so the disk is not scanned again for this
                // novel id and format while the entry stays in the cache.
                downloadManager.downloadedIdsCache[cacheKey]?.let { return@downloaded it }
            }
            val rootDir = downloadManager.getRootDir()
            // Both the readable and the id-based novel folder may hold translated files
            val novelDirs =
                if (rootDir == null) {
                    emptyList()
                } else {
                    listOfNotNull(
                        rootDir.findFile(downloadManager.getReadableSourceDirName(novel))
                            ?.findFile(NovelTranslatedDownloadManager.getReadableNovelDirName(novel)),
                        rootDir.findFile(DiskUtil.buildValidFilename(novel.source.toString()))
                            ?.findFile(DiskUtil.buildValidFilename(novel.id.toString())),
                    ).distinctBy { it.filePath ?: it.name }
                }
            val fileNames =
                novelDirs
                    .asSequence()
                    .flatMap { dir -> dir.listFiles().orEmpty().asSequence() }
                    .filter { file -> file.isFile }
                    .mapNotNull { file -> file.name }
                    .toSet()
            val ids =
                if (fileNames.isEmpty()) {
                    emptySet()
                } else {
                    // A chapter counts as downloaded when its expected file name for the current
                    // format exists in either folder.
                    chapters
                        .asSequence()
                        .filter { chapter ->
                            downloadManager.getChapterFileName(chapter, effectiveTranslatedDownloadFormat) in fileNames
                        }
                        .map { chapter -> chapter.id }
                        .toSet()
                }
            // The cache is locked only around the earlier read and this write, not during the disk
            // scan between them.
            synchronized(downloadManager.downloadedIdsCache) {
                downloadManager.downloadedIdsCache[cacheKey] = ids
            }
            ids
        }
        val activeTask = model.translationQueueManager.activeTranslation.value
        // At most one chapter is marked as translating, the one in the active task. The id is null
        // when no translation runs.
        val activeId = activeTask?.chapterId
        val nextChapterActionStates =
            buildNovelChapterActionUiStates(
                translationEnabled = settings.geminiEnabled,
                chapters = successState.chapters,
                translatedDownloadFormat = effectiveTranslatedDownloadFormat,
                hasTranslatedChapter = { chapterId -> chapterId in generatedChapterKeys },
                isChapterDownloaded = { chapterId -> chapterId in downloadedChapterIds },
                isChapterQueued = { chapterId -> chapterId in queuedChapterIds },
                isChapterTranslating = { chapterId -> chapterId == activeId },
            )
        val mergedState =
            successState.copy(
                geminiEnabled = settings.geminiEnabled,
                translatedDownloadFormat = effectiveTranslatedDownloadFormat,
                chapterActionStates = nextChapterActionStates,
            )
        // Compares against the snapshot, so an unchanged result skips both the state update and
        // the cache write.
        if (
            mergedState.chapterActionStates != successState.chapterActionStates ||
            mergedState.geminiEnabled != successState.geminiEnabled ||
            mergedState.translatedDownloadFormat != successState.translatedDownloadFormat
        ) {
            model.mutableState.update {
                when (it) {
                    // If the state has gone back to Loading in the meantime, it is left as it is.
                    NovelScreenModel.State.Loading -> it
                    is NovelScreenModel.State.Success -> {
                        // Copies onto the current state rather than onto mergedState, so fields
                        // changed since the snapshot are kept.
                        val merged = it.copy(
                            geminiEnabled = mergedState.geminiEnabled,
                            translatedDownloadFormat = mergedState.translatedDownloadFormat,
                            chapterActionStates = mergedState.chapterActionStates,
                        )
                        // The merged state is also handed to the model's state cache before it is
                        // emitted.
                        NovelScreenModel.cacheState(merged)
                        merged
                    }
                }
            }
        }
    }
}
