/*
 * Groups the language picker's full and recent language lists, the active language tag and the
 * voice options to list.
 */
package eu.kanade.presentation.reader.novel

internal data class NovelReaderTtsLanguagePickerSnapshot(
    val languages: ArrayList<NovelReaderTtsLanguageOptionSnapshot>,
    val recentLanguages: ArrayList<NovelReaderTtsLanguageOptionSnapshot>,
    val activeLanguageTag: String,
    val voices: List<NovelReaderTtsVoiceOptionSnapshot>,
)
