package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import org.junit.Assert.assertEquals
import org.junit.Test
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** The chapter flags' filters and sort order decide the chapters the title screen lists. */
class NovelChapterFilterTest {

    private val source = object : NovelSource {
        override val id = 1L
        override val name = "s"
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }
    private val chapters = listOf(
        NovelChapter.create().copy(id = 1, sourceOrder = 0, read = true),
        NovelChapter.create().copy(id = 2, sourceOrder = 1, bookmark = true),
        NovelChapter.create().copy(id = 3, sourceOrder = 2),
    )

    private fun shown(flags: Long, downloadedOnly: Boolean = false) = NovelScreenModel.State.Success(
        novel = Novel.create().copy(chapterFlags = flags),
        source = source,
        isSourceConfigurable = false,
        dialog = null,
        chapters = chapters.reversed(),
        isDownloadedOnly = downloadedOnly,
        refreshing = false,
        hasCompletedChapterRefresh = true,
        downloadedChapterIds = setOf(3),
    ).processedChapters.map { it.id }

    @Test
    fun filtersCombineAndSortFollowsTheSourceOrder() {
        assertEquals(listOf(1L, 2L, 3L), shown(0))
        assertEquals(listOf(3L, 2L, 1L), shown(NovelScreenModel.SORT_DESC))
        assertEquals(listOf(2L, 3L), shown(NovelScreenModel.SHOW_UNREAD))
        assertEquals(listOf(1L), shown(NovelScreenModel.SHOW_READ))
        assertEquals(listOf(3L), shown(NovelScreenModel.SHOW_UNREAD or NovelScreenModel.SHOW_NOT_BOOKMARKED))
        assertEquals(listOf(1L, 2L), shown(NovelScreenModel.SHOW_NOT_DOWNLOADED))
        // Downloaded-only mode lists just the downloaded chapters whatever the flags say.
        assertEquals(listOf(3L), shown(0, downloadedOnly = true))
    }

    /** The download menu's actions queue chapters in reading order, never the downloaded ones. */
    @Test
    fun downloadActionsLeaveOutDownloadedChapters() {
        fun picked(action: NovelDownloadAction, amount: Int = 0) =
            NovelScreenModel.selectChaptersForDownload(action, Novel.create(), chapters.reversed() + NovelChapter.create().copy(id = 4, sourceOrder = 3), setOf(3), amount).map { it.id }
        // Reading order: the highest source order first, as the library's download menu queues them.
        assertEquals(listOf(4L), picked(NovelDownloadAction.NEXT, 1))
        assertEquals(listOf(4L, 2L), picked(NovelDownloadAction.UNREAD))
        assertEquals(listOf(4L, 2L, 1L), picked(NovelDownloadAction.ALL))
    }
}
