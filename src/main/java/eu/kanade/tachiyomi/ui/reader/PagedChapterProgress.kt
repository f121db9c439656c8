/*
 * Pairs a chapter index with that chapter's total page count.
 */
package eu.kanade.tachiyomi.ui.reader

data class PagedChapterProgress(
    val index: Int,
    val totalPages: Int,
)
