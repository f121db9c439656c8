/*
 * Summarizes one export: chapter counts, labels of skipped chapters, image counts, warnings and
 * output size, all defaulting to empty or zero.
 */
package eu.kanade.tachiyomi.data.export.novel

data class NovelEpubExportReport(
    val totalSelected: Int,
    val includedChapters: Int,
    val skippedChapters: List<String> = emptyList(),
    val embeddedImages: Int = 0,
    val skippedImages: Int = 0,
    val warnings: List<String> = emptyList(),
    val validationStatus: String? = null,
    val outputSizeBytes: Long = 0L,
)
