/*
 * One voice entry for a picker: its id, title, optional subtitle and whether it is selected.
 */
package eu.kanade.presentation.reader.novel

internal data class NovelReaderTtsVoiceOptionSnapshot(
    val voiceId: String,
    val title: String,
    val subtitle: String?,
    val selected: Boolean,
)
