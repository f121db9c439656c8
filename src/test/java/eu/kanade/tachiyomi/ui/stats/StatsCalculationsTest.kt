/*
 * Tests the two pure checks behind the statistics pages. passesUpdateRestrictions is fed
 * restriction keys, a status and total and consumed counts. isCompletedByUserConsumption is fed a
 * status, an optional override, a set of extra finished statuses, and read and total counts. Each
 * case fixes one expected boolean.
 */
package eu.kanade.tachiyomi.ui.stats

import org.junit.Assert.assertEquals
import org.junit.Test

class StatsCalculationsTest {

    @Test
    fun updateRestrictionsLeaveOutCompletedFullyReadOrUnstartedTitles() {
        val take = { restrictions: Set<String>, status: Int, total: Long, consumed: Long ->
            StatsCalculations.passesUpdateRestrictions(restrictions, status, total, consumed)
        }
        // With no restrictions every title passes, whatever its status and counts.
        assertEquals(true, take(emptySet(), 2, 10, 10))
        // The two manga_ongoing cases differ only in status: 2 is left out, 1 passes.
        assertEquals(false, take(setOf("manga_ongoing"), 2, 10, 3))
        assertEquals(true, take(setOf("manga_ongoing"), 1, 10, 3))
        assertEquals(false, take(setOf("manga_fully_read"), 1, 10, 3))
        assertEquals(true, take(setOf("manga_fully_read"), 1, 10, 10))
        // manga_started rejects 0 consumed of 10, but 0 of 0 passes.
        assertEquals(false, take(setOf("manga_started"), 1, 10, 0))
        assertEquals(true, take(setOf("manga_started"), 1, 0, 0))
    }

    @Test
    fun aTitleIsCompletedWhenFinishedAndConsumedToTheEnd() {
        // The novel page's extra statuses: publishing finished, cancelled, on hiatus.
        val completed = { status: Int, override: Int?, read: Long, total: Long ->
            StatsCalculations.isCompletedByUserConsumption(status, override, setOf(4, 5, 6), read, total)
        }
        // Status 2, or a status in the extra set such as 5, counts only when read equals total: 3
        // of 3 is true, and 2 of 3 is false.
        assertEquals(true, completed(2, null, 3, 3))
        assertEquals(true, completed(5, null, 3, 3))
        assertEquals(false, completed(2, null, 2, 3))
        assertEquals(false, completed(1, null, 3, 3))
        // An override of 2 stands in place of status 1, so a status that alone fails (previous
        // line) now counts.
        assertEquals(true, completed(1, 2, 3, 3))
        // With zero chapters, read equals total but the title is still not completed.
        assertEquals(false, completed(2, null, 0, 0))
    }
}
