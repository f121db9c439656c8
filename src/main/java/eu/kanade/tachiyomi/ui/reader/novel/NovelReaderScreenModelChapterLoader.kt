/*
 * Adapts the screen model's chapter load into a suspending block that takes a coroutine scope.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.CoroutineScope

class NovelReaderScreenModelChapterLoader(
    private val screenModel: NovelReaderScreenModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        screenModel.loadChapter()
    }
}
