/*
 * Holds the settings for one novel EPUB export; each nullable field may be left as null.
 */
package eu.kanade.tachiyomi.data.export.novel

data class NovelEpubExportOptions(
    val downloadedOnly: Boolean,
    val startChapter: Int?,
    val endChapter: Int?,
    val destinationTreeUri: String?,
    val stylesheet: String?,
    val javaScript: String?,
    val failOnMissingChapters: Boolean,
)
