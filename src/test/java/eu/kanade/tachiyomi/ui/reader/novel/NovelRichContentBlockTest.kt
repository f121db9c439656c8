/*
 * Checks that parseNovelRichContentBlocks gives one formatted block for each block that
 * NovelReaderScreenModel.parseContentBlocks gives, for both HTML and plain text. The HTML case
 * covers headings with alignment, paragraph indent, nested inline styles inside links, quote
 * colour and images. The plain text case expects paragraphs with no styling.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import org.junit.Assert.assertEquals
import org.junit.Test

class NovelRichContentBlockTest {

    @Test
    fun richBlocksMatchTheReaderBlocksAndKeepTheirFormatting() {
        // Once the blank paragraph is dropped, four blocks are expected in this order: heading,
        // paragraph, quote, image. The indices used below depend on that order.
        val html = """
            <h2 style="text-align:center">Title</h2>
            <p style="text-indent: 2em">A <b>bold</b> and <a href="https://site.test/x">linked <i>word</i></a>.</p>
            <p>   </p>
            <blockquote><p style="color:#ff0000">Quoted</p></blockquote>
            <img src="https://site.test/a.png" alt="cover">
        """
        val rich = parseNovelRichContentBlocks(html)
        // One rich block for each block the reader shows (the blank paragraph is dropped by both).
        assertEquals(NovelReaderScreenModel.parseContentBlocks(html).size, rich.size)
        assertEquals(NovelRichContentBlock.Heading(2, listOf(NovelRichTextSegment("Title")), NovelRichBlockTextAlign.CENTER), rich[0])
        // The cast fails the test if block 1 is not a paragraph, and "text-indent: 2em" is
        // expected to arrive as 2f.
        val paragraph = rich[1] as NovelRichContentBlock.Paragraph
        assertEquals(2f, paragraph.firstLineIndentEm)
        // Inline styles nest: "word" sits inside both the link and the italic tag, so it carries
        // the italic style and the URL. "linked " carries only the URL.
        assertEquals(
            listOf(
                NovelRichTextSegment("A "),
                NovelRichTextSegment("bold", NovelRichTextStyle(bold = true)),
                NovelRichTextSegment(" and "),
                NovelRichTextSegment("linked ", linkUrl = "https://site.test/x"),
                NovelRichTextSegment("word", NovelRichTextStyle(italic = true), "https://site.test/x"),
                NovelRichTextSegment("."),
            ),
            paragraph.segments,
        )
        // The quote's inner paragraph is flattened into the quote, and its colour is kept as the
        // raw CSS string.
        assertEquals(NovelRichContentBlock.BlockQuote(listOf(NovelRichTextSegment("Quoted", NovelRichTextStyle(colorCss = "#ff0000")))), rich[2])
        assertEquals(NovelRichContentBlock.Image("https://site.test/a.png", "cover"), rich[3])
    }

    @Test
    fun plainTextBecomesPlainParagraphs() {
        // The blank line between the two sentences is what splits them into two paragraphs.
        val text = "First line.\n\nSecond line."
        val rich = parseNovelRichContentBlocks(text)
        assertEquals(NovelReaderScreenModel.parseContentBlocks(text).size, rich.size)
        assertEquals(NovelRichContentBlock.Paragraph(listOf(NovelRichTextSegment("First line."))), rich.first())
    }
}
