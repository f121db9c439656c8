/*
 * Turns chapter HTML into a list of styled blocks for the native renderer.
 * parseNovelRichContentBlocks first checks for block tags. It then picks paragraph, heading and
 * image elements in document order. When there are no such tags, or no text elements, it falls
 * back to one plain paragraph per chunk from splitChapterBlocks. For each text element, blockStyle
 * reads alignment and an em indent from the inline style, and richSegments walks the child nodes,
 * passing the inherited style and link down to each text run.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.data.translation.TranslationQueueRunner
import org.jsoup.Jsoup
import org.jsoup.nodes.Element
import org.jsoup.nodes.Node
import org.jsoup.nodes.TextNode

enum class NovelRichBlockTextAlign { LEFT, CENTER, RIGHT, JUSTIFY }

/** Which text renderer a block is drawn by (the selected-text tools behave per renderer). */
enum class NovelSelectedTextRenderer { NATIVE_SCROLL }

/**
 * Colours hold the raw CSS text, lowercased by cssDeclarations and not parsed.
 */
data class NovelRichTextStyle(
    val bold: Boolean = false,
    val italic: Boolean = false,
    val underline: Boolean = false,
    val strikeThrough: Boolean = false,
    val colorCss: String? = null,
    val backgroundColorCss: String? = null,
)

/**
 * linkUrl comes from the nearest enclosing a element and is null outside links.
 */
data class NovelRichTextSegment(
    val text: String,
    val style: NovelRichTextStyle = NovelRichTextStyle(),
    val linkUrl: String? = null,
)

/** A chapter block for the rich native renderer: its text keeps the source's inline formatting. */
sealed interface NovelRichContentBlock {
    /**
     * firstLineIndentEm is set only when text-indent is given in em.
     */
    data class Paragraph(
        val segments: List<NovelRichTextSegment>,
        val textAlign: NovelRichBlockTextAlign? = null,
        val firstLineIndentEm: Float? = null,
    ) : NovelRichContentBlock

    /**
     * level is the digit of the h1 to h6 tag, so h3 gives 3.
     */
    data class Heading(
        val level: Int,
        val segments: List<NovelRichTextSegment>,
        val textAlign: NovelRichBlockTextAlign? = null,
    ) : NovelRichContentBlock

    /**
     * Built for p elements with any blockquote ancestor; no indent is carried.
     */
    data class BlockQuote(
        val segments: List<NovelRichTextSegment>,
        val textAlign: NovelRichBlockTextAlign? = null,
    ) : NovelRichContentBlock

    data object HorizontalRule : NovelRichContentBlock

    /**
     * url is the resolved src, or the raw src when it cannot be resolved; alt is null when blank.
     */
    data class Image(val url: String, val alt: String?) : NovelRichContentBlock
}

/**
 * The chapter's blocks with their formatting, one for each block the reader shows
 * ([NovelReaderScreenModel.parseContentBlocks] picks the same elements), so positions match.
 */
fun parseNovelRichContentBlocks(content: String): List<NovelRichContentBlock> {
    // Kept as a lambda so splitting runs only on the fallback paths; each chunk becomes one
    // unstyled segment.
    val plain = { TranslationQueueRunner.splitChapterBlocks(content).map { NovelRichContentBlock.Paragraph(listOf(NovelRichTextSegment(it))) } }
    // The word boundary keeps longer tags out: <pre> does not count as <p>, while <p> and <p
    // class=x> do.
    if (!Regex("<(p|div|br|h[1-6]|img)\\b", RegexOption.IGNORE_CASE).containsMatchIn(content)) return plain()
    val elements = Jsoup.parse(content).body().select("p, h1, h2, h3, h4, h5, h6, img")
    // No p or heading was found, only images or nothing, so fall back and text held outside these
    // tags is still shown.
    if (elements.none { it.tagName() != "img" }) return plain()
    return elements.mapNotNull { element ->
        if (element.tagName() == "img") {
            // Jsoup.parse gets no base URI here, so absUrl resolves only absolute sources and a
            // relative src is kept as written.
            val url = element.absUrl("src").ifBlank { element.attr("src") }
            return@mapNotNull url.takeIf { it.isNotBlank() }?.let { NovelRichContentBlock.Image(it, element.attr("alt").ifBlank { null }) }
        }
        // A paragraph that holds only an image is dropped here, but the img was also selected and
        // becomes its own Image block.
        if (element.text().trim().isEmpty()) return@mapNotNull null
        val segments = richSegments(element)
        val style = blockStyle(element)
        when {
            // The heading test runs first, so h1 to h6 stay headings even inside a blockquote.
            element.tagName().matches(Regex("h[1-6]")) ->
                NovelRichContentBlock.Heading(element.tagName().substring(1).toInt(), segments, style.textAlign)
            element.parents().any { it.tagName() == "blockquote" } -> NovelRichContentBlock.BlockQuote(segments, style.textAlign)
            else -> NovelRichContentBlock.Paragraph(segments, style.textAlign, style.firstLineIndentEm)
        }
    }
}

private fun blockStyle(element: Element): NovelRichBlockStyle {
    val css = cssDeclarations(element)
    val align = when (css["text-align"]) {
        "left", "start" -> NovelRichBlockTextAlign.LEFT
        "center" -> NovelRichBlockTextAlign.CENTER
        "right", "end" -> NovelRichBlockTextAlign.RIGHT
        "justify" -> NovelRichBlockTextAlign.JUSTIFY
        else -> null
    }
    // Only em values count: 1.5em gives 1.5, while 20px gives null.
    val indent = css["text-indent"]?.takeIf { it.endsWith("em") }?.removeSuffix("em")?.toFloatOrNull()
    return NovelRichBlockStyle(align, indent)
}

/**
 * Splits on semicolons, then on the first colon only, so url(a:b) stays whole; entries without a
 * colon are dropped and a later duplicate name wins.
 */
private fun cssDeclarations(element: Element): Map<String, String> =
    element.attr("style").split(';').mapNotNull { declaration ->
        val (name, value) = declaration.split(':', limit = 2).takeIf { it.size == 2 } ?: return@mapNotNull null
        name.trim().lowercase() to value.trim().lowercase()
    }.toMap()

/** The element's text in runs of one style and link, the outer ends trimmed. */
private fun richSegments(element: Element): List<NovelRichTextSegment> {
    val segments = mutableListOf<NovelRichTextSegment>()
    // Boolean flags are or-ed, so once set they hold for all descendants; colours are replaced by
    // the nearest element that sets one.
    fun walk(node: Node, style: NovelRichTextStyle, link: String?) {
        when (node) {
            is TextNode -> node.text().takeIf { it.isNotEmpty() }?.let { segments += NovelRichTextSegment(it, style, link) }
            is Element -> {
                // br adds a newline segment that carries the current style and link.
                if (node.tagName() == "br") {
                    segments += NovelRichTextSegment("\n", style, link)
                    return
                }
                val css = cssDeclarations(node)
                // Only bold, 700, 800 and 900 count as bold; 600 and bolder do not.
                val childStyle = style.copy(
                    bold = style.bold || node.tagName() in setOf("b", "strong") || css["font-weight"] in setOf("bold", "700", "800", "900"),
                    italic = style.italic || node.tagName() in setOf("i", "em") || css["font-style"] == "italic",
                    underline = style.underline || node.tagName() == "u",
                    strikeThrough = style.strikeThrough || node.tagName() in setOf("s", "strike", "del"),
                    colorCss = css["color"] ?: node.attr("color").ifBlank { null } ?: style.colorCss,
                    backgroundColorCss = css["background-color"] ?: style.backgroundColorCss,
                )
                // Only an a element changes the link, and an inner a overrides an outer one; other
                // elements pass the parent's link down.
                val childLink = if (node.tagName() == "a") node.absUrl("href").ifBlank { node.attr("href") }.ifBlank { null } else link
                node.childNodes().forEach { walk(it, childStyle, childLink) }
            }
        }
    }
    // The block's own style (its colour, say) applies to all of its text.
    walk(element, NovelRichTextStyle(), null)
    // Only the first and last segments are trimmed, so spaces between runs stay; a segment that
    // was all whitespace is kept as an empty string.
    if (segments.isNotEmpty()) {
        segments[0] = segments[0].copy(text = segments[0].text.trimStart())
        segments[segments.lastIndex] = segments.last().copy(text = segments.last().text.trimEnd())
    }
    return segments
}
