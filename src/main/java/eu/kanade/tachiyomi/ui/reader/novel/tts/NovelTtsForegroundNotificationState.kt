/*
 * Bundles a title, a text and a playing flag into one comparable value.
 */
package eu.kanade.tachiyomi.ui.reader.novel.tts

data class NovelTtsForegroundNotificationState(
    val title: String,
    val text: String,
    val isPlaying: Boolean,
)
