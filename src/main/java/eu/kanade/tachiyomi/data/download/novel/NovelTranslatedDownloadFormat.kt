package eu.kanade.tachiyomi.data.download.novel

/** The file formats a translated chapter is saved as. */
enum class NovelTranslatedDownloadFormat {
    TXT,
    DOCX,
}
