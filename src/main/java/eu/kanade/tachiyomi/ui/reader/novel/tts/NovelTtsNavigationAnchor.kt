/*
 * Holds an optional reading position: page, block, pixel offset or web percent.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsNavigationAnchor(
    val pageIndex: Int? = null,
    val blockIndex: Int? = null,
    val scrollOffsetPx: Int = 0,
    val webProgressPercent: Int? = null,
)
