/*
 * Seven display strings passed as one value, from the unknown-language label to the loading-voices
 * message.
 */
package eu.kanade.presentation.reader.novel

internal data class NovelReaderTtsTextSnapshot(
    val unknownLanguage: String,
    val defaultVoice: String,
    val voiceNumberPattern: String,
    val networkHint: String,
    val offlineHint: String,
    val notInstalledHint: String,
    val loadingVoices: String,
)
