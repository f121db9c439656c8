package eu.kanade.tachiyomi.ui.entries.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter

/**
 * Returns the stored version of [chapter] to open, or [chapter] itself when none is found.
 */
suspend fun NovelScreenModel.resolveChapterForOpen(chapter: NovelChapter): NovelChapter {
    // Falls back to the given chapter when the lookup returns null.
    return getNovelChapter.await(chapter.id) ?: chapter
}
