/*
 * Handles the choice of a translated download format by recording it and building the list of
 * chapters to offer. Chapters are sorted in the novel's own chapter order. A chapter is kept only
 * if it has a translation cache, and dropped if it is already downloaded in that format. A
 * non-empty result moves the UI from the format dialog to the confirm dialog; an empty result only
 * shows a toast.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import eu.kanade.tachiyomi.util.system.toast
import tachiyomi.core.common.i18n.stringResource
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.service.getNovelChapterSort
import tachiyomi.i18n.aniyomi.AYMR

/**
 * Collects the chapters with a cached translation that are not yet downloaded in the chosen format
 * and opens the confirmation, or tells the user that there is nothing to download.
 */
class OnTranslatedDownloadFormatSelected(
    private val model: NovelScreenModel,
    private val context: Context,
    private val selectedFormat: MutableState<NovelTranslatedDownloadFormat?>,
    private val pendingChapters: MutableState<List<NovelChapter>>,
    private val showFormatDialog: MutableState<Boolean>,
    private val showConfirmDialog: MutableState<Boolean>,
) : (NovelTranslatedDownloadFormat) -> Any? {

    override fun invoke(format: NovelTranslatedDownloadFormat): Any? {
        // The format is stored before the check, so it stays set even when nothing turns out to be
        // available.
        selectedFormat.value = format
        val novelTranslatedDownloadManager = model.novelTranslatedDownloadManager
        val successState = model.successState
        // With no loaded novel the list is empty, which leads to the toast below.
        val chapters = if (successState == null) {
            emptyList()
        } else {
            val novel = successState.novel
            val chapterSort = getNovelChapterSort(novel)
            successState.chapters
                .sortedWith { first, second -> chapterSort(first, second) }
                .filter { novelTranslatedDownloadManager.hasTranslationCache(it.id) }
                .filterNot { novelTranslatedDownloadManager.isTranslatedChapterDownloaded(novel, it, format) }
        }
        // On an empty list the format dialog stays open and pendingChapters keeps its previous
        // value.
        if (chapters.isEmpty()) {
            context.toast(context.stringResource(AYMR.strings.novel_translated_download_no_available))
            return Unit
        }
        pendingChapters.value = chapters
        showFormatDialog.value = false
        showConfirmDialog.value = true
        return Unit
    }
}
