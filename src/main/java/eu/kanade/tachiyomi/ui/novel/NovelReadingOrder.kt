package eu.kanade.tachiyomi.ui.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** Reading order: the source lists newest first, so the highest source order is read first. */
val novelReadingOrderComparator: Comparator<NovelChapter> =
    compareByDescending<NovelChapter> { it.sourceOrder }.thenBy { it.chapterNumber }
