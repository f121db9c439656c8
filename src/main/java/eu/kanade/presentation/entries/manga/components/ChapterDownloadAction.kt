package eu.kanade.presentation.entries.manga.components

/** What a download button asks for a chapter. */
enum class ChapterDownloadAction {
    START,
    CANCEL,
    DELETE,
}
