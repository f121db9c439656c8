/*
 * Pairs a fallback block index with a nullable page reader position.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

internal data class NovelTtsPlaybackStartRequest(
    val fallbackBlockIndex: Int,
    val pageReaderPosition: NovelTtsPageReaderPosition?,
)
