/*
 * Opens the reader for a chapter id. It first finds that chapter in the loaded chapter list, then
 * in the source preview, so the model can resolve which chapter is actually opened.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import tachiyomi.domain.items.novelchapter.model.NovelChapter

suspend fun openChapter(
    model: NovelScreenModel,
    navigator: Navigator,
    chapterId: Long,
    sourceId: Long,
) {
    val state = model.state.value as? NovelScreenModel.State.Success
    val chapter: NovelChapter? = state?.chapters?.firstOrNull { it.id == chapterId }
        ?: state?.chapterSourcePreview?.firstOrNull { it.id == chapterId }
    // If the state is not loaded or the id is in neither list, the given id is opened without
    // resolving.
    if (chapter == null) {
        navigator.push(NovelReaderScreen(chapterId, sourceId))
        return
    }
    val readable = model.resolveChapterForOpen(chapter)
    navigator.push(NovelReaderScreen(readable.id, sourceId))
}
