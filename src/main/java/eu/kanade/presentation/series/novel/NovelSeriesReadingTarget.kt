/*
 * Pairs a library novel with the one chapter chosen to read in it.
 */
package eu.kanade.presentation.series.novel

import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.novel.LibraryNovel

data class NovelSeriesReadingTarget(
    val novel: LibraryNovel,
    val chapter: NovelChapter,
)
