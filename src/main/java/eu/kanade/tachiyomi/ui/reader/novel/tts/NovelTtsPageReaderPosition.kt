/*
 * Bundles a page index with block text strings and a mutable list of page slices.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsPageReaderPosition(
    val pageIndex: Int,
    val blockTexts: List<String>,
    val pages: ArrayList<NovelTtsPageSlice>,
)
