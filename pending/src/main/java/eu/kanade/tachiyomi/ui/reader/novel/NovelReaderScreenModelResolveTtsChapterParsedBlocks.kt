/*
 * Turns normalized chapter HTML into reader content blocks for text-to-speech. If structured
 * parsing finds nothing, it falls back to plain text blocks.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsChapterSnapshot
import org.jsoup.parser.Parser

private fun resolveTtsChapterParsedBlocks(
    normalizedHtml: String,
    chapterWebUrl: String?,
    snapshot: NovelTtsChapterSnapshot,
): List<NovelReaderScreenModel.ContentBlock> {
    // The base URI is empty, so relative links stay unresolved here; URLs are passed to
    // collectContentBlocks instead.
    val document = Parser.parse(normalizedHtml, "")
    val parsedBlocks = mutableListOf<NovelReaderScreenModel.ContentBlock>()
    collectContentBlocks(
        document.body(),
        parsedBlocks,
        chapterWebUrl,
        snapshot.novel.url,
        snapshot.pluginSite,
    )
    // Each string from extractTextBlocks becomes one Text block when the body gave none.
    return parsedBlocks.ifEmpty {
        extractTextBlocks(normalizedHtml).map { text -> NovelReaderScreenModel.ContentBlock.Text(text) }
    }
}
