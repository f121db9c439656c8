/*
 * Checks how an EPUB chapter list is built from its spine and table of contents. Contents order
 * comes first and spine files it misses follow. Names take the volume prefix, and a blank or
 * missing title becomes "Chapter n".
 */
package tachiyomi.source.local.entries.novel

import org.junit.Assert.assertEquals
import org.junit.Test
import priverix.core.archive.EpubReader.EpubChapter

class EpubChapterListBuilderTest {
    @Test
    fun tocOrderLeadsAndSpineLeftoversFollow() {
        val spine = listOf(
            EpubChapter("text/a.xhtml", "A"),
            EpubChapter("text/b.xhtml", "B"),
            EpubChapter("text/c.xhtml", " "),
        )
        // The "#start" fragment and the repeat of b give a single chapter, and the file missing
        // from the spine still gets one, named after its file.
        val toc = arrayListOf("text/b.xhtml#start", "text/extra_part-one.xhtml", "text/b.xhtml")

        val chapters = buildEpubChaptersFromToc("local/book", "book.epub", "Vol 2", 5L, spine, toc, true, 10f)

        assertEquals(
            listOf("Vol 2 - B", "Vol 2 - extra part one", "Vol 2 - A", "Vol 2 - Chapter 4"),
            chapters.map { it.name },
        )
        assertEquals("local/book/book.epub#text/extra_part-one.xhtml", chapters[1].url)
        // Numbers count up from just past 10f, one per chapter in final order.
        assertEquals(listOf(11f, 12f, 13f, 14f), chapters.map { it.chapter_number })
    }

    @Test
    fun withoutTocTheSpineOrderStaysAndRepeatsAreDropped() {
        val spine = listOf(EpubChapter("x.xhtml", "X"), EpubChapter("x.xhtml", "X again"), EpubChapter("y.xhtml", null))

        val chapters = buildEpubChaptersFromToc("w", "f", null, 0L, spine, arrayListOf(), false, 0f)

        // The repeated x.xhtml is dropped, and y's null title becomes "Chapter 2" from its place
        // in the result.
        assertEquals(listOf("X", "Chapter 2"), chapters.map { it.name })
    }
}
