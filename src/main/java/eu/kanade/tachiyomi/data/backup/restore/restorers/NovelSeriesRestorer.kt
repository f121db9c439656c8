package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupNovelSeries
import kotlinx.coroutines.flow.first
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.series.model.SeriesCoverMode
import tachiyomi.domain.series.novel.model.NovelSeries
import tachiyomi.domain.series.novel.model.NovelSeriesEntry
import tachiyomi.domain.series.novel.repository.NovelSeriesRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Restores a novel series after the novels: its stored novels (by source and url) that are in no
 * series yet join it at their positions. A series is created only when one of its novels can join.
 */
class NovelSeriesRestorer(
    private val seriesRepository: NovelSeriesRepository = Injekt.get(),
    private val novelRepository: NovelRepository = Injekt.get(),
) {

    suspend fun restore(backup: BackupNovelSeries) {
        val inSeries = seriesRepository.getAllNovelIdsInAnySeries().first()
        val entries = backup.entries.mapNotNull { ref ->
            val novel = novelRepository.getNovelByUrlAndSourceId(ref.source, ref.url) ?: return@mapNotNull null
            (novel.id to ref.position).takeIf { novel.id !in inSeries }
        }
        if (entries.isEmpty()) return
        val seriesId = seriesRepository.insertSeries(
            NovelSeries(
                id = 0, title = backup.title, description = backup.description, categoryId = backup.categoryId,
                sortOrder = backup.sortOrder, dateAdded = backup.dateAdded, coverLastModified = 0, pinned = backup.pinned,
                coverMode = SeriesCoverMode.from(backup.coverMode), coverEntryId = null,
            ),
        )
        entries.forEach { (novelId, position) -> seriesRepository.insertEntry(NovelSeriesEntry(0, seriesId, position, novelId)) }
    }
}
