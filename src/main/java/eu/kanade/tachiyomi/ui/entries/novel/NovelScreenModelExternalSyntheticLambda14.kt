/*
 * Takes one chapter per call, paired with the novel and format captured at construction. It asks
 * the screen model's translated download manager whether that chapter exists in that format and
 * returns the manager's answer.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import tachiyomi.domain.items.novelchapter.model.NovelChapter

// Tells whether a chapter already has a translated download in the given format.
class NovelScreenModelExternalSyntheticLambda14(
    val screenModel: NovelScreenModel,
    val success: NovelScreenModel.State.Success,
    val format: NovelTranslatedDownloadFormat,
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A non-chapter argument throws ClassCastException here.
        val chapter = value as NovelChapter
        return screenModel.novelTranslatedDownloadManager.isTranslatedChapterDownloaded(
            success.novel,
            chapter,
            format,
        )
    }
}
