/*
 * Computes one of two values from a Success state, chosen by variant. Variant 0 yields the
 * visible, sorted chapter list, and every other variant yields an index into processedChapters.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel.State
import tachiyomi.domain.items.novelchapter.service.getNovelChapterSort

class NovelScreenModelStateSuccessLambda(
    private val success: State.Success,
    private val variant: Int,
) : Function0<Any?> {
    override fun invoke(): Any {
        return when (variant) {
            0 -> {
                // The preview list replaces chapters when it is non-null. Read chapters pass only
                // if showReadChapters is set, and an active bookmark filter keeps only bookmarked
                // chapters.
                val sort = getNovelChapterSort(success.novel)
                (success.chapterSourcePreview ?: success.chapters)
                    .asSequence()
                    .filter { chapter ->
                        (success.showReadChapters || !chapter.read) &&
                            (!success.activeChapterBookmarkFilter || chapter.bookmark)
                    }
                    .sortedWith { c1, c2 -> sort(c1, c2) }
                    .toList()
            }
            else -> {
                success.processedChapters.let { chapters ->
                    if (chapters.isEmpty()) return@let 0
                    // Index of the first unread chapter, or the last one if all are read
                    var firstUnreadIndex = -1
                    for (i in chapters.indices) {
                        if (!chapters[i].read) {
                            firstUnreadIndex = i
                            break
                        }
                    }
                    // Read flags true,false,false give 1, and true,true falls back to lastIndex 1.
                    // An empty list already returned 0 above.
                    firstUnreadIndex.takeIf { it >= 0 } ?: chapters.lastIndex
                }
            }
        }
    }
}
