/*
 * Carries chapter groups, ordered display rows and volume groups together as one data value.
 */
package eu.kanade.tachiyomi.ui.entries.novel

data class NovelChapterDisplayData(
    val chapterGroups: List<NovelChapterDisplayRow.ChapterGroup>,
    val displayRows: List<NovelChapterDisplayRow>,
    val volumeGroups: List<NovelChapterDisplayRow.VolumeGroup>,
)
