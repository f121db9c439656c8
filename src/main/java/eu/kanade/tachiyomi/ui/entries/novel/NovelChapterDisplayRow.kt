/*
 * Defines the sealed set of chapter list row kinds, each with a displayNumber; volume groups hold
 * a mutable list of their volume chapters.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

sealed interface NovelChapterDisplayRow {
    data class ChapterGroup(
        val chapterNumber: Double,
        val displayNumber: Int,
        val chapters: List<NovelChapter>,
    ) : NovelChapterDisplayRow

    data class ChapterVariant(
        val chapter: NovelChapter,
        val displayNumber: Int,
    ) : NovelChapterDisplayRow

    data class BranchChapter(
        val chapter: NovelChapter,
        val displayNumber: Int,
    ) : NovelChapterDisplayRow

    data class VolumeChapter(
        val chapter: NovelChapter,
        val displayNumber: Int,
        val title: String,
    ) : NovelChapterDisplayRow

    data class VolumeGroup(
        val title: String,
        val displayNumber: Int,
        val chapters: ArrayList<VolumeChapter>,
    ) : NovelChapterDisplayRow {
        /**
         * Lowercased title hash as Long, so titles that differ only by case share a key; as a body
         * property it is left out of equals.
         */
        val groupKey = title.lowercase().hashCode().toLong()
    }
}
