/*
 * Unit tests that parse chapter content into blocks and group blocks into pages, run without any
 * screen.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.presentation.reader.novel.paginateBlocks
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.ContentBlock
import org.junit.Assert.assertEquals
import org.junit.Test

class NovelReaderContentTest {

    @Test
    fun htmlGivesItsParagraphsHeadingsAndImagesInOrder() {
        // The expected list shows the heading and the paragraphs both becoming Text, the
        // whitespace-only paragraph dropped, the img src becoming an Image, and the paragraph
        // inside a div flattened into the same sequence.
        val blocks = NovelReaderScreenModel.parseContentBlocks(
            "<h2>One</h2><p>First.</p><p> </p><img src=\"https://x.test/a.png\"><div><p>Second.</p></div>",
        )
        assertEquals(
            listOf(ContentBlock.Text("One"), ContentBlock.Text("First."), ContentBlock.Image("https://x.test/a.png"), ContentBlock.Text("Second.")),
            blocks,
        )
    }

    @Test
    fun plainTextIsSplitOnBlankLines() {
        assertEquals(
            listOf(ContentBlock.Text("First line\nstill first."), ContentBlock.Text("Second.")),
            NovelReaderScreenModel.parseContentBlocks("First line\nstill first.\n\n  \nSecond."),
        )
    }

    @Test
    fun pagesHoldWholeBlocksAndALongBlockGetsItsOwnPage() {
        val long = ContentBlock.Text("x".repeat(2000))
        val short = ContentBlock.Text("y".repeat(500))
        // The expected pages keep two 500-character blocks together but not a third. They put the
        // 2000-character block alone between its neighbours, and each index is the block's
        // position in the input list.
        val pages = paginateBlocks(listOf(short, short, short, long, short))
        assertEquals(listOf(listOf(0, 1), listOf(2), listOf(3), listOf(4)), pages.map { page -> page.map { it.index } })
    }
}
