package eu.kanade.presentation.entries.manga

/** What a tap on a chapter row does: open the chapter, or add it to or take it from the selection. */
internal enum class AuroraChapterClickAction { OpenChapter, SelectChapter, UnselectChapter }

/** Chapters a collapsed list shows before its "show all" toggle. */
internal const val AURORA_COLLAPSED_CHAPTER_COUNT = 5

/** The longest list a selection expands by itself; a longer one waits for "show all". */
internal const val AURORA_AUTO_EXPAND_MAX_CHAPTERS = 200

/** A collapsed list that hides chapters expands on a selection, unless it is too long to show whole. */
internal fun shouldAutoExpandAuroraChaptersList(count: Int, expanded: Boolean): Boolean =
    !expanded && count in (AURORA_COLLAPSED_CHAPTER_COUNT + 1)..AURORA_AUTO_EXPAND_MAX_CHAPTERS
