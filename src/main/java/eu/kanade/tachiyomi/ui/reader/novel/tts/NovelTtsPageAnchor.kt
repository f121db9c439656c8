/*
 * Holds a page index, its candidate pages, and nullable text ranges with exclusive ends.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsPageAnchor(
    val pageIndex: Int,
    val pageCandidates: List<Int>,
    val blockTextStart: Int?,
    val blockTextEndExclusive: Int?,
    val pageTextStart: Int?,
    val pageTextEndExclusive: Int?,
)
