/*
 * Runs an EPUB export of the loaded novel and reports the outcome to the user. The chosen
 * destination and style options are saved to the reader preferences before the export starts. The
 * shared progress state is then driven by the model's progress callback and cleared however the
 * export ends. A failure shows a toast with either the skipped chapter count or the failure
 * reason. A success closes the export dialog and then either shows a toast naming the saved folder
 * or, with no destination folder, opens a share sheet for the cached file.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import dev.icerock.moko.resources.desc.Resource
import dev.icerock.moko.resources.desc.StringDesc
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportProgress
import eu.kanade.tachiyomi.data.export.novel.NovelEpubExportResult
import eu.kanade.tachiyomi.util.storage.getUriCompat
import eu.kanade.tachiyomi.util.system.toShareIntent
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.i18n.MR

suspend fun exportNovelEpub(
    model: NovelScreenModel,
    destinationTreeUri: String,
    applyReaderTheme: Boolean,
    includeCustomCss: Boolean,
    includeCustomJs: Boolean,
    successState: NovelScreenModel.State.Success,
    downloadedOnly: Boolean,
    screen: NovelScreen,
    context: Context,
    epubExportProgress: MutableState<NovelEpubExportProgress?>,
    startChapter: Int?,
    endChapter: Int?,
    showEpubExportDialog: MutableState<Boolean>,
) {
    model.novelReaderPreferences.epubExportLocation().set(destinationTreeUri)
    model.novelReaderPreferences.epubExportUseReaderTheme().set(applyReaderTheme)
    model.novelReaderPreferences.epubExportUseCustomCSS().set(includeCustomCss)
    model.novelReaderPreferences.epubExportUseCustomJS().set(includeCustomJs)
    // The preparing state is sized by every chapter in the success state, not only the selected
    // range, until the model reports its own progress.
    epubExportProgress.value = NovelEpubExportProgress.Preparing(successState.chapters.size)
    val result = try {
        model.exportAsEpub(
            downloadedOnly = downloadedOnly,
            startChapterIndex = startChapter,
            endChapterIndex = endChapter,
            destinationTreeUri = destinationTreeUri,
            applyReaderTheme = applyReaderTheme,
            includeCustomCSS = includeCustomCss,
            includeCustomJS = includeCustomJs,
            onProgress = { progress -> epubExportProgress.value = progress },
        )
    } finally {
        // This runs even when the export throws, so the progress indicator is removed, and the
        // exception still leaves this function afterwards.
        epubExportProgress.value = null
    }
    when (result) {
        is NovelEpubExportResult.Failure -> {
            val base = StringDesc.Resource(MR.strings.novel_export_failed).toString(context).replace("\\", "\"")
            // A missing report counts as zero skipped chapters, so the message falls through to
            // the reason text.
            val skippedCount = result.report?.skippedChapters?.size ?: 0
            val message = when {
                skippedCount > 0 -> {
                    "$base: skipped ${skippedCount} selected chapters"
                }
                else -> {
                    // Turns the enum name into readable words, e.g. a constant named ABC_DEF
                    // becomes "abc def".
                    val reason = result.reason.name.lowercase().replace('_', ' ')
                    "$base: $reason"
                }
            }
            context.toast(message)
        }
        is NovelEpubExportResult.Success -> {
            showEpubExportDialog.value = false
            // A blank destination URI takes the share path and uses the result's cache file
            // instead of reporting a folder.
            if (destinationTreeUri.isNotBlank()) {
                val base = StringDesc.Resource(MR.strings.novel_export_saved_to_folder).toString(context)
                    .replace("\\", "\"")
                val skippedCount = result.report.skippedChapters.size
                val message = if (skippedCount > 0) {
                    "$base, skipped ${skippedCount} chapters"
                } else {
                    base
                }
                context.toast(message)
            } else {
                // Any failure while building the URI or starting the share activity is shown as a
                // toast with the exception message, not rethrown.
                runCatching {
                    context.startActivity(
                        context.getUriCompat(result.cacheFile)
                            .toShareIntent(context, "application/epub+zip"),
                    )
                }.onFailure { e ->
                    context.toast(e.message)
                }
            }
        }
    }
}
