package eu.kanade.tachiyomi.ui.novel

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** Continue on the novel title screen: the history's chapter while unfinished, else the next unread one. */
class NovelResumeChapterTest {

    // Sources list the newest first: the highest source order is read first (chapter 1 here).
    private fun chapter(id: Long, read: Boolean = false) =
        NovelChapter.create().copy(id = id, sourceOrder = 10 - id, chapterNumber = id.toDouble(), read = read)

    @Test
    fun resumesFromTheLastReadChapterInReadingOrder() {
        val chapters = listOf(chapter(3), chapter(1, read = true), chapter(2), chapter(4))
        // Without history: the first unread chapter in reading order.
        assertEquals(2L, resolveNovelResumeChapter(chapters, null)?.id)
        // The last read chapter, unfinished, is resumed even when an earlier one is unread.
        assertEquals(4L, resolveNovelResumeChapter(chapters, 4)?.id)
        // A finished one gives the next unread after it; the last finished chapter stays itself.
        assertEquals(2L, resolveNovelResumeChapter(chapters, 1)?.id)
        val allRead = listOf(chapter(1, read = true), chapter(2, read = true))
        assertEquals(2L, resolveNovelResumeChapter(allRead, 2)?.id)
        assertEquals(1L, resolveNovelResumeChapter(allRead, null)?.id)
        assertNull(resolveNovelResumeChapter(emptyList(), 1))
    }
}
