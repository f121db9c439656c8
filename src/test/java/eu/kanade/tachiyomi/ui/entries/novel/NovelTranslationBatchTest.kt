/*
 * Checks how resolveTranslationBatchChapterIds turns each batch scope into chapter ids taken from
 * a fixed five-chapter list, and how filterTranslationBatchChapterIds then drops chapters that are
 * already translated. The first call decides which chapters a batch covers, and the second decides
 * which of them still need work.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import org.junit.Assert.assertEquals
import org.junit.Test
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** The chapters a translation batch takes, and the skip of those already translated. */
class NovelTranslationBatchTest {

    /**
     * The ids run from 1 to 5 in list order, so each id is also its one-based position, which the
     * range cases rely on.
     */
    private val chapters = (1L..5L).map { NovelChapter.create().copy(id = it) }

    /**
     * The selected set {4, 2} is deliberately out of order, and the downloaded set is {5}; a limit
     * of 0 leaves SELECTED uncapped but makes FIRST_N empty.
     */
    private fun resolve(scope: TranslationBatchScope, limit: Int = 0, start: Int = 1, end: Int = 1) =
        resolveTranslationBatchChapterIds(scope, limit, chapters, setOf(4L, 2L), setOf(5L), start, end)

    @Test
    fun `each scope takes its chapters in list order`() {
        assertEquals(listOf(2L, 4L), resolve(TranslationBatchScope.SELECTED))
        assertEquals(listOf(2L), resolve(TranslationBatchScope.SELECTED, limit = 1))
        assertEquals(listOf(1L, 2L, 3L), resolve(TranslationBatchScope.FIRST_N, limit = 3))
        assertEquals(emptyList<Long>(), resolve(TranslationBatchScope.FIRST_N, limit = 0))
        assertEquals(listOf(5L), resolve(TranslationBatchScope.DOWNLOADED))
    }

    @Test
    fun `a range is clamped to the list and may be given reversed`() {
        // Start 4 and end 2 are swapped into positions 2..4, and an end of 99 is cut down to the
        // last position, 5.
        assertEquals(listOf(2L, 3L, 4L), resolve(TranslationBatchScope.RANGE, start = 4, end = 2))
        assertEquals(listOf(4L, 5L), resolve(TranslationBatchScope.RANGE, start = 4, end = 99))
    }

    @Test
    fun `translated chapters are skipped unless forced`() {
        // Chapter 2 is translated, so it is dropped and counted as one skipped; forcing keeps all
        // three chapters and counts none.
        assertEquals(
            TranslationBatchFilterResult(listOf(1L, 3L), 1),
            filterTranslationBatchChapterIds(listOf(1L, 2L, 3L), setOf(2L), forceRetranslate = false),
        )
        assertEquals(
            TranslationBatchFilterResult(listOf(1L, 2L, 3L), 0),
            filterTranslationBatchChapterIds(listOf(1L, 2L, 3L), setOf(2L), forceRetranslate = true),
        )
    }
}
