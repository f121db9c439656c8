package eu.kanade.tachiyomi.ui.stats

import org.junit.Assert.assertEquals
import org.junit.Test

class StatsCalculationsTest {

    @Test
    fun updateRestrictionsLeaveOutCompletedFullyReadOrUnstartedTitles() {
        val take = { restrictions: Set<String>, status: Int, total: Long, consumed: Long ->
            StatsCalculations.passesUpdateRestrictions(restrictions, status, total, consumed)
        }
        assertEquals(true, take(emptySet(), 2, 10, 10))
        assertEquals(false, take(setOf("manga_ongoing"), 2, 10, 3))
        assertEquals(true, take(setOf("manga_ongoing"), 1, 10, 3))
        assertEquals(false, take(setOf("manga_fully_read"), 1, 10, 3))
        assertEquals(true, take(setOf("manga_fully_read"), 1, 10, 10))
        assertEquals(false, take(setOf("manga_started"), 1, 10, 0))
        assertEquals(true, take(setOf("manga_started"), 1, 0, 0))
    }
}
