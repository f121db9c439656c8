/*
 * Describes one selectable TTS language by its locale tag, display label and voice count.
 */
package eu.kanade.presentation.reader.novel

data class NovelReaderTtsLanguageOptionSnapshot(
    val localeTag: String,
    val label: String,
    val voiceCount: Int,
)
