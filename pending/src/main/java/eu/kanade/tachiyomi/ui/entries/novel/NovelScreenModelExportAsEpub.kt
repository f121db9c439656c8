/*
 * Builds NovelEpubExportOptions from the export dialog's arguments and passes the Success state's
 * novel and chapters to novelEpubExporter.exportWithResult, returning its result and forwarding
 * progress through onProgress.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportOptions

/**
 * A blank destination becomes null after trimming, so "  " yields null, and CSS is included only
 * when exporting downloaded chapters.
 */
internal suspend fun NovelScreenModel.exportAsEpub(
    success: NovelScreenModel.State.Success,
    downloadedOnly: Boolean,
    startChapter: Int?,
    endChapter: Int?,
    destinationTreeUri: String,
    stylesheet: String?,
    javaScript: String?,
    onProgress: NovelScreenProgressLambda,
) = novelEpubExporter.exportWithResult(
    novel = success.novel,
    chapters = success.chapters,
    options = NovelEpubExportOptions(
        downloadedOnly = downloadedOnly,
        startChapterIndex = startChapter,
        endChapterIndex = endChapter,
        destinationTreeUri = destinationTreeUri.trim().ifBlank { null },
        stylesheet = stylesheet,
        javaScript = javaScript,
        includeCss = downloadedOnly,
    ),
    onProgress = onProgress,
)
