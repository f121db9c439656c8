/*
 * Maps the anime database's episode rows to Episode and writes episode lists back. List reads pass
 * through toEpisodes, which sorts by sourceOrder, and inserts and updates each run their whole
 * list in one transaction.
 */
package tachiyomi.data.items.episode

import dalsatra.Episodes
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository

/** [EpisodeRepository] over the anime database's episodes table; an anime's episodes come in source order. */
class EpisodeRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
) : EpisodeRepository {

    override suspend fun getEpisodeById(id: Long): Episode? =
        handler.awaitOneOrNull { episodesQueries.getEpisodeById(id) }?.toEpisode()

    override suspend fun getEpisodeByAnimeId(animeId: Long): List<Episode> =
        handler.awaitList { episodesQueries.getEpisodesByAnimeId(animeId) }.toEpisodes()

    override fun getEpisodeByAnimeIdAsFlow(animeId: Long): Flow<List<Episode>> =
        handler.subscribeToList { episodesQueries.getEpisodesByAnimeId(animeId) }.map { it.toEpisodes() }

    override suspend fun addAll(episodes: List<Episode>) {
        handler.await(inTransaction = true) {
            episodes.forEach {
                // After dateUpload come the literal 1 and two nulls, the same for every row, and
                // then fillermark.
                episodesQueries.insert(
                    it.animeId, it.url, it.name, it.scanlator, it.seen, it.bookmark, it.lastSecondSeen,
                    it.totalSeconds, it.episodeNumber, it.sourceOrder, it.dateFetch, it.dateUpload, 1, null, null,
                    it.fillermark,
                )
            }
        }
    }

    override suspend fun updateAll(updates: List<EpisodeUpdate>) {
        handler.await(inTransaction = true) {
            updates.forEach {
                // anime_id, url, date_fetch, version, summary and preview_url go in as null and
                // is_syncing as 0 on every update; _id picks the row.
                episodesQueries.update(
                    anime_id = null, url = null, name = it.name, scanlator = it.scanlator, seen = it.seen,
                    bookmark = it.bookmark, last_second_seen = it.lastSecondSeen, total_seconds = it.totalSeconds,
                    episode_number = it.episodeNumber, source_order = it.sourceOrder, date_fetch = null,
                    date_upload = it.dateUpload, version = null, is_syncing = 0, summary = null, preview_url = null,
                    fillermark = it.fillermark, _id = it.id,
                )
            }
        }
    }

    override suspend fun removeEpisodesWithIds(episodeIds: List<Long>) {
        handler.await { episodesQueries.removeEpisodesWithIds(episodeIds) }
    }

    /**
     * Sorting happens in memory after mapping, so the suspend read and the flow both list episodes
     * by ascending sourceOrder, whatever order the query returns. For example, sourceOrder 2, 0, 1
     * comes out as 0, 1, 2. sortedBy is stable, so ties keep the query's order.
     */
    private fun List<Episodes>.toEpisodes() = map { it.toEpisode() }.sortedBy { it.sourceOrder }

    /**
     * Episode's constructor is positional; scanlator sits after episode_number here, unlike its
     * place in the insert call.
     */
    private fun Episodes.toEpisode() = Episode(
        _id, anime_id, url, name, seen, bookmark, last_second_seen, total_seconds, episode_number,
        scanlator, source_order, date_fetch, date_upload, fillermark,
    )
}
