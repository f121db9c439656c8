package eu.kanade.presentation.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow

/** The icon a chapter row's swipe shows. */
internal enum class NovelSwipeIcon { MarkRead, MarkUnread, AddBookmark, RemoveBookmark, Download, DeleteDownload, CancelDownload }

internal val NovelChapterDisplayRow.VolumeChapter.id: Long
    get() = chapter.id

/** The chapter a group of same-numbered chapters (one a branch) opens with. */
internal val NovelChapterDisplayRow.ChapterGroup.firstChapterId: Long
    get() = chapters.first().id

/** The key under which a chapter group's expansion is kept: its chapter number. */
internal val NovelChapterDisplayRow.ChapterGroup.groupKey: String
    get() = "chapter:$chapterNumber"

/** Only a group of more than one chapter expands; a single one acts as its chapter. */
internal val NovelChapterDisplayRow.ChapterGroup.isCollapsible: Boolean
    get() = chapters.size > 1

/** This set with [key] added when absent, removed when present. */
internal fun Set<String>.toggleGroupExpanded(key: String): Set<String> = if (key in this) this - key else this + key
