package tachiyomi.domain.items.novelchapter.service

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** The novel's chapter order: source order, reversed while its chapter flags sort descending. */
fun getNovelChapterSort(novel: Novel): (NovelChapter, NovelChapter) -> Int =
    if (novel.chapterFlags and NovelScreenModel.SORT_DESC != 0L) {
        { c1, c2 -> c2.sourceOrder.compareTo(c1.sourceOrder) }
    } else {
        { c1, c2 -> c1.sourceOrder.compareTo(c2.sourceOrder) }
    }
