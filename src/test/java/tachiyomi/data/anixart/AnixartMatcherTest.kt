/*
 * Checks the title matcher's confidence bands and the import engine that runs it row by row.
 * Matching ignores case and punctuation and also scores alternative titles. The engine sends each
 * row's titles to a search callback, stops once one query gives an automatic match, and names
 * sources through the given map. It then tallies every outcome into a report.
 */
package tachiyomi.data.anixart

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AnixartMatcherTest {

    /**
     * Builds a candidate whose url comes from the id (id 7 gives "/anime/7"); the last argument is
     * left null.
     */
    private fun candidate(id: Long, title: String, alt: List<String> = emptyList(), sourceId: Long = 1L) =
        AnixartMatcher.SearchCandidate(id, sourceId, title, alt, "/anime/$id", null)

    @Test
    fun `case and punctuation do not matter, alternative titles count`() {
        val result = AnixartMatcher.match(
            listOf("Shingeki no Kyojin"),
            listOf(candidate(1, "Attack on Titan"), candidate(2, "Атака титанов", listOf("SHINGEKI NO KYOJIN!"))),
        )
        assertEquals(AnixartMatcher.Confidence.AUTO, result.confidence)
        assertEquals(2L, result.best!!.candidate.id)
        // An alternative title that differs only in case and a trailing "!" scores the full 100,
        // while the unrelated English title is still ranked, second.
        assertEquals(100, result.best!!.score)
        assertEquals(listOf(2L, 1L), result.ranked.map { it.candidate.id })
    }

    @Test
    fun `near titles go to review and distant ones to no match`() {
        // An extra "u" and a trailing " 2" are close enough for review but not for automatic
        // acceptance.
        val review = AnixartMatcher.match(listOf("Naruto Shippuden"), listOf(candidate(1, "Naruto Shippuuden 2")))
        assertEquals(AnixartMatcher.Confidence.REVIEW, review.confidence)

        val none = AnixartMatcher.match(listOf("Naruto"), listOf(candidate(1, "Bleach")))
        assertEquals(AnixartMatcher.Confidence.NO_MATCH, none.confidence)
        // With no match, best is null, yet the ranked list still keeps the scored candidate.
        assertNull(none.best)
        assertEquals(1, none.ranked.size)
    }

    @Test
    fun `engine skips rows without a title and stops searching at an automatic match`() = runBlocking {
        val rows = listOf(
            AnixartRow(1, "Наруто", "Naruto", emptyList(), "", "Смотрю", ""),
            AnixartRow(2, "Безымянный", "", emptyList(), "", "Смотрю", ""),
        )
        val queries = mutableListOf<String>()
        val (outcomes, report) = MediaImportMatchingEngine.matchRows(
            rows = rows,
            titles = { listOf(it.originalTitle, it.russianTitle).filter { _ -> it.originalTitle.isNotEmpty() } },
            search = { q -> queries += q; listOf(candidate(7, "Naruto", sourceId = 3)) },
            sourceNames = mapOf(3L to "Source"),
        )
        // Only the first title was sent: its exact hit settled the row, so the Russian title was
        // never queried.
        assertEquals(listOf("Naruto"), queries)
        assertEquals("Naruto", outcomes[0].matchedQuery)
        assertEquals("Source", outcomes[0].matchedSourceName)
        assertEquals(AnixartMatcher.Confidence.NO_MATCH, outcomes[1].result.confidence)
        assertEquals(MediaImportMatchingEngine.MatchingReport(auto = 1, needsReview = 0, noMatch = 1), report)
    }
}
