package tachiyomi.data.anixart

/**
 * Matches imported rows (Anixart or Shikimori) against the chosen sources. Each row is searched by
 * its titles in turn; every search result is scored by [AnixartMatcher] against all the row's
 * titles, the best result over the queries is kept, and the search stops at the first automatic
 * match. A row without titles is not searched and counts as no match.
 */
object MediaImportMatchingEngine {

    data class RowOutcome<T>(
        val row: T,
        val result: AnixartMatcher.MatchResult,
        val matchedQuery: String?,
        val matchedSourceName: String?,
    )

    data class MatchingReport(
        val auto: Int,
        val needsReview: Int,
        val noMatch: Int,
    )

    data class Result<T>(
        val outcomes: List<RowOutcome<T>>,
        val report: MatchingReport,
    )

    /**
     * [originalTitle] gives a row's one title, [titles] all of them (one of the two is passed).
     * [onProgress] gets (rows done, rows total) and [onQueryMatched] (the row's matched query or "",
     * rows done) after every row.
     */
    suspend fun <T> matchRows(
        rows: List<T>,
        originalTitle: ((T) -> String)? = null,
        titles: ((T) -> List<String>)? = null,
        search: suspend (String) -> List<AnixartMatcher.SearchCandidate>,
        sourceNames: Map<Long, String>,
        onProgress: (Int, Int) -> Unit = { _, _ -> },
        onQueryMatched: (String, Int) -> Unit = { _, _ -> },
    ): Result<T> {
        val outcomes = ArrayList<RowOutcome<T>>(rows.size)
        rows.forEachIndexed { index, row ->
            val queries = (titles?.invoke(row) ?: listOfNotNull(originalTitle?.invoke(row)))
                .map { it.trim() }
                .filter { it.isNotEmpty() }
                .distinct()
            var result = AnixartMatcher.MatchResult(emptyList(), null, AnixartMatcher.Confidence.NO_MATCH)
            var matchedQuery: String? = null
            for (query in queries) {
                val next = AnixartMatcher.match(queries, search(query))
                val nextScore = next.ranked.firstOrNull()?.score ?: -1
                val currentScore = result.ranked.firstOrNull()?.score ?: -1
                if (nextScore > currentScore) {
                    result = next
                    matchedQuery = query.takeIf { next.best != null }
                }
                if (result.confidence == AnixartMatcher.Confidence.AUTO) break
            }
            val sourceName = result.best?.let { sourceNames[it.candidate.sourceId] }
            outcomes.add(RowOutcome(row, result, matchedQuery, sourceName))
            onProgress(index + 1, rows.size)
            onQueryMatched(matchedQuery.orEmpty(), index + 1)
        }
        val report = MatchingReport(
            auto = outcomes.count { it.result.confidence == AnixartMatcher.Confidence.AUTO },
            needsReview = outcomes.count { it.result.confidence == AnixartMatcher.Confidence.REVIEW },
            noMatch = outcomes.count { it.result.confidence == AnixartMatcher.Confidence.NO_MATCH },
        )
        return Result(outcomes, report)
    }
}
