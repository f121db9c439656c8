/*
 * Holds the label, name and hint shown on the boundary card.
 */
package eu.kanade.presentation.reader.novel

data class NovelPageBoundaryPreviewData(
    val chapterLabel: String,
    val chapterName: String,
    val chapterHint: String,
)
