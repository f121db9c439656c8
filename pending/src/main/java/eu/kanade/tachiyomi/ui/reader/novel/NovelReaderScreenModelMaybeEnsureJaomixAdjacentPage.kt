/*
 * Fetches one more chapter-list page from a JS source and merges it into stored chapters. It then
 * reloads the reader's chapter lists and redraws content on the main thread.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.domain.entries.novel.model.toSNovel
import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal suspend fun NovelReaderScreenModel.maybeEnsureJaomixAdjacentPage(
    source: NovelJsSource,
    novel: Novel,
    targetPage: Int,
    chapter: NovelChapter,
    settings: NovelReaderSettings,
) {
    // Returns without changes when the source gives no page for targetPage.
    val nextPage = source.getChapterListPage(novel.toSNovel(), targetPage) ?: return
    val orderedChapters = nextPage.chapters
        .let { chapters ->
            when {
                chapters.size < 2 -> chapters
                // If any chapter has a positive number, chapters sort ascending by number, then by
                // name; otherwise the page order is reversed, so [c3, c2, c1] becomes [c1, c2,
                // c3].
                chapters.any { it.chapter_number > 0f } -> chapters.sortedWith(
                    compareBy<SNovelChapter> { it.chapter_number }.thenBy { it.name },
                )
                else -> chapters.asReversed()
            }
        }
    if (orderedChapters.isEmpty()) return
    syncNovelChaptersWithSource.await(
        rawSourceChapters = orderedChapters,
        novel = novel,
        manualFetch = true,
        fetchWindow = 1000L * (nextPage.page - 1L),
    )
    fullChapterOrderList = withContext(Dispatchers.IO) {
        loadChapterOrderList(novel.id)
    }
    // The window is rebuilt around chapter.id from the refreshed full list, so it includes the
    // chapters just synced.
    chapterOrderList = NovelReaderChapterWindow.resolveWindow(
        selectedChapterId = chapter.id,
        source = fullChapterOrderList,
    ).toMutableList()
    // Runs last, once both chapter lists hold the merged chapters.
    updateContentOnMain(settings)
}
