/*
 * Starts one child coroutine per tier query in the receiver scope. Each one runs searchTierQuery
 * with the same shared result map, counters and limits. The function returns without waiting, so
 * the owner of the scope is responsible for waiting. The queries run at the same time, so the
 * order of entries in the map follows which searches finish first.
 */
package eu.kanade.tachiyomi.data.suggestions.novel

import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.model.Novel
import kotlin.jvm.internal.Ref

internal fun CoroutineScope.launchTierQueries(
    tierQueries: List<String>,
    uniqueResults: LinkedHashMap<String, SuggestionItem>,
    source: NovelCatalogueSource,
    filterList: NovelFilterList,
    authorParts: List<String>,
    genreParts: List<String>,
    onProgress: ((List<SuggestionItem>) -> Unit)?,
    boundedMaxResults: Int,
    novel: Novel,
    candidatesToScore: List<String>,
    engine: NovelSearchFallbackEngine,
    genreAdded: Ref.IntRef,
    maxGenre: Int,
    authorAdded: Ref.IntRef,
    maxAuthor: Int,
) {
    // An empty query list launches nothing.
    for (query in tierQueries) {
        // All launched searches share uniqueResults and the IntRef counters. searchTierQuery
        // changes them only under the map's lock.
        launch {
            searchTierQuery(
                uniqueResults, source, query, filterList, authorParts,
                genreParts, onProgress, boundedMaxResults, novel,
                candidatesToScore, engine, genreAdded, maxGenre,
                authorAdded, maxAuthor,
            )
        }
    }
}
