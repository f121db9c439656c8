/*
 * The states an EPUB export can report: a chapter total up front, running per-chapter counts, a
 * finalizing step, and the finished file.
 */
package eu.kanade.tachiyomi.data.export.novel

import java.io.File

sealed interface NovelEpubExportProgress {
    data class Preparing(val totalChapters: Int) : NovelEpubExportProgress
    data class ChapterProcessed(val current: Int, val total: Int) : NovelEpubExportProgress
    data object Finalizing : NovelEpubExportProgress
    data class Done(val file: File) : NovelEpubExportProgress
}
