/*
 * Finds the novel's source and asks it for one chapter's text, converting the domain chapter to
 * the source chapter model first.
 */
package eu.kanade.tachiyomi.data.download.novel

import eu.kanade.domain.items.novelchapter.model.toSNovelChapter
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.source.novel.service.NovelSourceManager

internal suspend fun fetchNovelChapterText(
    sourceManager: NovelSourceManager?,
    novel: Novel,
    chapter: NovelChapter,
): String? {
    // A null manager, or a null result from get, ends the call with null before any conversion.
    val source = sourceManager?.get(novel.source) ?: return null
    val sChapter = chapter.toSNovelChapter()
    return source.getChapterText(sChapter)
}
