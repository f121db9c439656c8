package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupMangaSeries
import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.series.manga.model.MangaSeries
import tachiyomi.domain.series.manga.model.MangaSeriesEntry
import tachiyomi.domain.series.manga.repository.MangaSeriesRepository
import tachiyomi.domain.series.model.SeriesCoverMode
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Restores a manga series after the manga: its stored manga (by source and url) that are in no
 * series yet join it at their positions. A series is created only when one of its manga can join.
 */
class MangaSeriesRestorer(
    private val seriesRepository: MangaSeriesRepository = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
) {

    suspend fun restore(backup: BackupMangaSeries) {
        val inSeries = seriesRepository.getAllMangaIdsInAnySeries().first()
        val entries = backup.entries.mapNotNull { ref ->
            val manga = mangaRepository.getMangaByUrlAndSourceId(ref.url, ref.source) ?: return@mapNotNull null
            (manga.id to ref.position).takeIf { manga.id !in inSeries }
        }
        if (entries.isEmpty()) return
        val seriesId = seriesRepository.insertSeries(
            MangaSeries(
                id = 0, title = backup.title, description = backup.description, categoryId = backup.categoryId,
                sortOrder = backup.sortOrder, dateAdded = backup.dateAdded, coverLastModified = 0, pinned = backup.pinned,
                coverMode = SeriesCoverMode.from(backup.coverMode), coverEntryId = null,
            ),
        )
        entries.forEach { (mangaId, position) -> seriesRepository.insertEntry(MangaSeriesEntry(0, seriesId, position, mangaId)) }
    }
}
