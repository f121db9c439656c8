/*
 * Groups four read-only flags into one value, with equality, hashing and copy generated by the
 * data class.
 */
package eu.kanade.presentation.reader.novel

data class NovelReaderTtsControlSnapshot(
    val showControls: Boolean,
    val primaryActionIsPause: Boolean,
    val hasVoiceSettingsAccess: Boolean,
    val highlightEnabled: Boolean,
)
