/*
 * Streams novel sources paired with their favorite counts and re-sorts them whenever the
 * repository data or either migration sorting preference changes.
 */
package eu.kanade.domain.source.novel.interactor

import eu.kanade.domain.source.interactor.SetMigrateSorting
import eu.kanade.domain.source.service.SourcePreferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import tachiyomi.domain.source.novel.model.NovelSource
import tachiyomi.domain.source.novel.repository.NovelSourceRepository
import java.util.Collections

class GetNovelSourcesWithFavoriteCount(
    private val repository: NovelSourceRepository,
    private val preferences: SourcePreferences,
) {
    fun subscribe(): Flow<List<Pair<NovelSource, Long>>> {
        return combine(
            preferences.migrationSortingDirection().changes(),
            preferences.migrationSortingMode().changes(),
            repository.getNovelSourcesWithFavoriteCount(),
        ) { direction, mode, sources ->
            val sortFn: (Pair<NovelSource, Long>, Pair<NovelSource, Long>) -> Int = { a, b ->
                when (mode) {
                    // The alphabetical mode ignores case, and every other mode sorts by the Long
                    // count, so counts 3 and 10 put 3 first.
                    SetMigrateSorting.Mode.ALPHABETICAL -> a.first.name.compareTo(b.first.name, ignoreCase = true)
                    else -> a.second.compareTo(b.second)
                }
            }
            // Descending wraps the same comparator in reverseOrder. sortedWith is stable, so
            // sources with equal keys keep their repository order.
            sources.sortedWith(
                Comparator(sortFn)
                    .let { if (direction == SetMigrateSorting.Direction.ASCENDING) it else Collections.reverseOrder(it) },
            )
        }
    }
}
