package eu.kanade.domain.entries.anime.interactor

import eu.kanade.domain.entries.anime.model.toDomainAnime
import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.SAnime
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.season.interactor.GetAnimeSeasonsByParentId
import tachiyomi.domain.items.season.interactor.ShouldUpdateDbSeason

/**
 * Brings the stored seasons of an anime in line with the source's season list: each listed season is stored (or
 * found by url) as an anime of the same source whose parent is [anime], with the source's number and order; a stored
 * season the source no longer lists is detached from the parent.
 */
class SyncSeasonsWithSource(
    private val updateAnime: UpdateAnime,
    private val animeRepository: AnimeRepository,
    private val networkToLocalAnime: NetworkToLocalAnime,
    private val shouldUpdateDbSeason: ShouldUpdateDbSeason,
    private val getAnimeSeasonsByParentId: GetAnimeSeasonsByParentId,
) {

    /** @return the seasons that were not stored under [anime] before. */
    suspend fun await(rawSourceSeasons: List<SAnime>, anime: Anime, source: AnimeSource, fetchWindow: Pair<Long, Long>): List<Anime> {
        require(rawSourceSeasons.isNotEmpty()) { "No seasons found" }
        val sourceSeasons = rawSourceSeasons.distinctBy { it.url }.mapIndexed { index, sAnime ->
            sAnime.toDomainAnime(source.id).copy(parentId = anime.id, seasonSourceOrder = index.toLong())
        }
        val dbSeasons = getAnimeSeasonsByParentId.await(anime.id).associateBy { it.url }

        val added = mutableListOf<Anime>()
        for (season in sourceSeasons) {
            val dbSeason = dbSeasons[season.url] ?: networkToLocalAnime.await(season)
            if (season.url !in dbSeasons) added += dbSeason.copy(parentId = anime.id)
            if (shouldUpdateDbSeason.await(dbSeason, season)) {
                updateAnime.await(
                    AnimeUpdate(
                        id = dbSeason.id,
                        title = season.title.takeIf { !dbSeason.favorite },
                        thumbnailUrl = season.thumbnailUrl,
                        parentId = anime.id,
                        seasonNumber = season.seasonNumber,
                        seasonSourceOrder = season.seasonSourceOrder,
                    ),
                )
            }
        }
        val sourceUrls = sourceSeasons.mapTo(HashSet()) { it.url }
        val removed = dbSeasons.values.filter { it.url !in sourceUrls }.map { it.id }
        if (removed.isNotEmpty()) animeRepository.removeParentIdByIds(removed)
        return added
    }
}
