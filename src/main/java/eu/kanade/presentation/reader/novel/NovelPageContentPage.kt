/*
 * Groups one page's content blocks, kept in list order, with that page's index.
 */
package eu.kanade.presentation.reader.novel

internal data class NovelPageContentPage(
    val blocks: List<NovelPageContentBlock>,
    val pageIndex: Int,
)
