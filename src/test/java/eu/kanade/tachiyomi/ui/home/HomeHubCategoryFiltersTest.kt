package eu.kanade.tachiyomi.ui.home

import org.junit.Assert.assertEquals
import org.junit.Test

class HomeHubCategoryFiltersTest {
    @Test
    fun hiddenCategoriesHideEntriesButTheDefaultCategoryNever() {
        val hidden = setOf(0L, 5L)
        val categories = mapOf(1L to listOf(5L), 2L to listOf(0L), 3L to emptyList(), 4L to listOf(7L, 5L))
        val entries = listOf(1L, 2L, 2L, 3L, 4L, 6L)

        val visible = entries.filterHomeHubEntriesByDistinct({ it }, categories, hidden)

        // 1 and 4 sit in a hidden category; 2 is kept once; 3 and 6 have no category and stay.
        assertEquals(listOf(2L, 3L, 6L), visible)
    }
}
