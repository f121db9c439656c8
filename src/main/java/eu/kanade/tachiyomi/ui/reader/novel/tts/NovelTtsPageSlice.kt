/*
 * Marks a character range, end exclusive, inside the block at blockIndex.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsPageSlice(
    val blockIndex: Int,
    val start: Int,
    val endExclusive: Int,
)
