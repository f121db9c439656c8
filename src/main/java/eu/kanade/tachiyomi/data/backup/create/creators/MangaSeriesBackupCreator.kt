/*
 * Reads each manga series row and its entry rows through the manga database handler. For each
 * entry it looks up the manga so the entry can be stored by source and url. The entries are then
 * sorted with PositionComparator before each BackupMangaSeries is built.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.models.BackupMangaSeries
import eu.kanade.tachiyomi.data.backup.models.BackupSeriesEntryRef
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.entries.manga.repository.MangaRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Turns the stored manga series into [BackupMangaSeries]s; each manga of a series is named by its source and url, in order. */
class MangaSeriesBackupCreator(
    private val handler: MangaDatabaseHandler = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
) {

    /**
     * The number of queries grows with the data: one for the series list, one per series for its
     * entries, and one per entry for its manga.
     */
    suspend operator fun invoke(): List<BackupMangaSeries> =
        handler.awaitList { getSeriesQuery() }.map { row ->
            val entries = handler.awaitList { getEntryRowsQuery(row) }.map { entry ->
                val manga = handler.awaitOne { getEntryManga(entry) }
                // position is kept on each reference, so the order within a series is written with
                // the entry itself.
                BackupSeriesEntryRef(manga.source, manga.url, entry.position)
            }
            BackupMangaSeries(
                title = row.title, description = row.description, categoryId = row.categoryId, sortOrder = row.sortOrder,
                dateAdded = row.dateAdded, pinned = row.pinned, coverMode = row.coverMode,
                entries = entries.sortedWith(PositionComparator<Unit>()),
            )
        }
}
