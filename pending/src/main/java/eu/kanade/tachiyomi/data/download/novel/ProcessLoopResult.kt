/*
 * Runs one queued novel download under a timeout and returns its outcome as a Result instead of
 * throwing. An original chapter goes to the download manager. A translated chapter is built from
 * the on-disk translation cache and written as UTF-8 text or DOCX under source and novel
 * directories, and then the translated manager's cached download state is reset. While the job
 * runs, the task id and the job are recorded on the shared runtime state, and a finally block
 * clears them when the job ends.
 */
package eu.kanade.tachiyomi.data.download.novel

import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelReaderTranslationDiskCacheStore
import java.io.BufferedWriter
import java.io.OutputStreamWriter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout

internal suspend fun CoroutineScope.processLoopResult(
    throttleConfig: NovelDownloadThrottleConfig,
    nextTask: NovelQueuedDownload,
): Result<Boolean> {
    val downloadJob =
        async {
            // If timeoutMs passes, withTimeout throws a TimeoutCancellationException, which
            // reaches the caller through await and becomes a failed Result.
            withTimeout(throttleConfig.timeoutMs) {
                when (nextTask.type) {
                    NovelQueuedDownloadType.ORIGINAL -> NovelDownloadQueueManager.downloadManager.downloadChapter(
                        nextTask.novel,
                        nextTask.chapter,
                    )
                    NovelQueuedDownloadType.TRANSLATED -> {
                        // Translated chapters are only written as plain text or DOCX
                        val format =
                            when (nextTask.format) {
                                // HTML has no translated counterpart, so it is saved as plain
                                // text.
                                NovelQueuedDownloadFormat.TXT,
                                NovelQueuedDownloadFormat.HTML,
                                -> NovelTranslatedDownloadFormat.TXT
                                NovelQueuedDownloadFormat.DOCX -> NovelTranslatedDownloadFormat.DOCX
                            }

                        val translatedDownloadManager = NovelDownloadQueueManager.translatedDownloadManager
                        val novel = nextTask.novel
                        val chapter = nextTask.chapter
                        val entry = NovelReaderTranslationDiskCacheStore.get(chapter.id)

                        val saveResult: Result<Unit> =
                            when {
                                entry == null ->
                                    Result.failure(IllegalStateException("Translation cache not found"))
                                // A cache entry with no segments fails here, before any directory
                                // or file is created.
                                entry.translatedByIndex.isEmpty() ->
                                    Result.failure(IllegalStateException("Translation cache is empty"))
                                else -> {
                                    // Segments are ordered by their index key, trimmed, and blank
                                    // ones are dropped. For example, {2:"b", 0:" a ", 1:"  "}
                                    // gives "a\n\nb".
                                    val text = entry.translatedByIndex.toSortedMap().values
                                        .map { it.trim() }
                                        .filter { it.isNotEmpty() }
                                        .joinToString("\n\n")
                                    // This also fails when the map has entries but every segment
                                    // is blank after trimming.
                                    if (text.isBlank()) {
                                        Result.failure(IllegalStateException("Translated text is empty"))
                                    } else {
                                        // A null at any step (no root dir, or a directory that
                                        // cannot be created) makes file null. An existing file
                                        // with the same name is reused, not duplicated.
                                        val file = translatedDownloadManager.getRootDir()
                                            ?.createDirectory(translatedDownloadManager.getReadableSourceDirName(novel))
                                            ?.createDirectory(translatedDownloadManager.getReadableNovelDirName(novel))
                                            ?.let { novelDir ->
                                                val fileName =
                                                    translatedDownloadManager.buildTranslatedFileName(chapter, format)
                                                novelDir.findFile(fileName) ?: novelDir.createFile(fileName)
                                            }
                                        if (file == null) {
                                            Result.failure(IllegalStateException("Unable to create destination file"))
                                        } else {
                                            val writeResult =
                                                runCatching {
                                                    when (format) {
                                                        NovelTranslatedDownloadFormat.TXT ->
                                                            BufferedWriter(
                                                                OutputStreamWriter(file.openOutputStream(), Charsets.UTF_8),
                                                                8192,
                                                            ).use { it.write(text) }
                                                        NovelTranslatedDownloadFormat.DOCX -> {
                                                            val bytes = translatedDownloadManager.buildDocxBytes(text)
                                                            file.openOutputStream().use { it.write(bytes) }
                                                        }
                                                    }
                                                }
                                            // The cached state is reset only after a successful
                                            // write, so a failed save leaves the cached download
                                            // state for this novel and format unchanged.
                                            if (writeResult.isSuccess) {
                                                // Invalidate cached download state for this novel and format
                                                synchronized(translatedDownloadManager.downloadedIdsCache) {
                                                    translatedDownloadManager.downloadedIdsCache.remove(novel.id to format)
                                                }
                                                translatedDownloadManager.cachedTotalSize = null
                                            }
                                            writeResult
                                        }
                                    }
                                }
                            }

                        // The save Result is reduced to a Boolean, so a cache or write failure
                        // gives a successful outer Result holding false, and its message is
                        // dropped.
                        saveResult.isSuccess
                    }
                }
            }
        }

    val runtimeState = NovelDownloadQueueManager.runtimeState
    // async has already started the job, so it may be running before this task id and job are
    // recorded. The lock keeps both fields updated together.
    synchronized(runtimeState) {
        runtimeState.activeDownloadTaskId = nextTask.taskId
        runtimeState.activeDownloadJob = downloadJob
    }

    val result =
        try {
            runCatching { downloadJob.await() }
        } finally {
            // This runs whether await returns or throws, so the active-download record never
            // outlives this call.
            runtimeState.clearActiveDownload(nextTask.taskId, downloadJob)
        }

    return result
}
