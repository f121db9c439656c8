/*
 * Suspending wrapper that forwards a chapter download request to the screen model.
 */
package eu.kanade.tachiyomi.ui.reader.novel

internal suspend fun downloadChapter(screenModel: NovelReaderScreenModel, chapterId: Long) {
    screenModel.downloadChapter(chapterId)
}
