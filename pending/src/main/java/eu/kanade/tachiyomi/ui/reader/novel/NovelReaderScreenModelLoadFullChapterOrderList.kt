/*
 * Reloads the current novel's ordered chapters on the IO dispatcher and caches them in
 * fullChapterOrderList.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun NovelReaderScreenModel.loadFullChapterOrderList() {
    val novelId = currentNovel?.id ?: return
    fullChapterOrderList = withContext(Dispatchers.IO) {
        loadChapterOrderList(novelId)
    }
    // The cache still updates when the state is not Success; only the UI copy is skipped.
    val currentState = mutableState.value as? NovelReaderScreenModel.State.Success ?: return
    mutableState.value = currentState.copy(allChapters = fullChapterOrderList)
}
