/*
 * Takes the current snapshot of library series with their novels, then the current entry list of
 * each series. Only entries whose novel is among that series' loaded novels are kept. Kept entries
 * are stored by source, url and position and sorted with PositionComparator.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupNovelSeries
import eu.kanade.tachiyomi.data.backup.models.BackupSeriesEntryRef
import kotlinx.coroutines.flow.first
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Turns the stored novel series into [BackupNovelSeries]s; each library novel of a series is named by its source and url, in order. */
class NovelSeriesBackupCreator(
    private val repository: NovelSeriesRepository = Injekt.get(),
) {

    /**
     * first() on each Flow takes a single emission, so the result is a point-in-time copy and does
     * not wait for later updates.
     */
    suspend operator fun invoke(): List<BackupNovelSeries> =
        repository.getLibrarySeriesWithEntries().first().map { (series, novels) ->
            val novelById = novels.associateBy { it.novel.id }
            // Entries whose novel id is not in novelById are dropped rather than causing a
            // failure, so a series can come out with fewer entries than it stores.
            val entries = repository.getEntriesForSeries(series.id).first().mapNotNull { entry ->
                novelById[entry.novelId]?.let { BackupSeriesEntryRef(it.novel.source, it.novel.url, entry.position) }
            }
            BackupNovelSeries(
                title = series.title, description = series.description, categoryId = series.categoryId, sortOrder = series.sortOrder,
                dateAdded = series.dateAdded, pinned = series.pinned, coverMode = series.coverMode.value,
                entries = entries.sortedWith(PositionComparator<Unit>()),
            )
        }
}
