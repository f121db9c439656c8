/*
 * Each source episode is matched by url against the stored ones and queued as an addition, an
 * update or nothing. Stored episodes missing from the source are gathered after the loop, and the
 * three repository writes follow in one block.
 */
package eu.kanade.domain.items.episode.interactor

import eu.kanade.tachiyomi.animesource.AnimeSource
import eu.kanade.tachiyomi.animesource.model.SEpisode
import java.time.Instant
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository

/**
 * Brings the stored episodes of an anime in line with the source's list (matched by url): new ones
 * are added unseen, listed ones take the source's name, number, scanlator and order (the user's
 * seen, bookmark, fillermark and progress stay), and those the source no longer lists are removed.
 */
class SyncEpisodesWithSource(
    private val episodeRepository: EpisodeRepository,
) {

    /** @return the episodes added. */
    suspend fun await(rawSourceEpisodes: List<SEpisode>, anime: Anime, source: AnimeSource): List<Episode> {
        // Throws IllegalArgumentException on an empty list, which would otherwise queue every
        // stored episode for removal.
        require(rawSourceEpisodes.isNotEmpty()) { "No episodes found" }
        // Of repeated urls the first stays, and the source order is the index after deduplication,
        // so [x, y, x] yields x=0, y=1.
        val sourceEpisodes = rawSourceEpisodes.distinctBy { it.url }
        val dbEpisodes = episodeRepository.getEpisodeByAnimeId(anime.id).associateBy { it.url }
        // Taken once, so all episodes added in one call share this fetch date.
        val now = Instant.now().toEpochMilli()

        val toAdd = mutableListOf<Episode>()
        val toUpdate = mutableListOf<EpisodeUpdate>()
        sourceEpisodes.forEachIndexed { index, sEpisode ->
            val number = sEpisode.episode_number.toDouble()
            val dbEpisode = dbEpisodes[sEpisode.url]
            if (dbEpisode == null) {
                // A new episode starts unseen and unbookmarked, with no playback position
                // (lastSecondSeen and totalSeconds are 0).
                toAdd += Episode(
                    id = -1, animeId = anime.id, url = sEpisode.url, name = sEpisode.name, seen = false,
                    bookmark = false, lastSecondSeen = 0, totalSeconds = 0, episodeNumber = number,
                    scanlator = sEpisode.scanlator, sourceOrder = index.toLong(), dateFetch = now,
                    dateUpload = sEpisode.date_upload,
                )
            } else if (dbEpisode.name != sEpisode.name || dbEpisode.episodeNumber != number ||
                dbEpisode.scanlator != sEpisode.scanlator || dbEpisode.sourceOrder != index.toLong() ||
                dbEpisode.dateUpload != sEpisode.date_upload
            ) {
                toUpdate += EpisodeUpdate(
                    id = dbEpisode.id, name = sEpisode.name, episodeNumber = number, scanlator = sEpisode.scanlator,
                    sourceOrder = index.toLong(), dateUpload = sEpisode.date_upload,
                )
            }
        }
        // A hash set keeps each lookup in the removal filter constant-time instead of scanning the
        // source list for every stored episode.
        val sourceUrls = sourceEpisodes.mapTo(HashSet()) { it.url }
        val toRemove = dbEpisodes.values.filter { it.url !in sourceUrls }.map { it.id }

        if (toRemove.isNotEmpty()) episodeRepository.removeEpisodesWithIds(toRemove)
        if (toUpdate.isNotEmpty()) episodeRepository.updateAll(toUpdate)
        if (toAdd.isNotEmpty()) episodeRepository.addAll(toAdd)
        // The returned episodes keep id -1, because the result of addAll is not read back.
        return toAdd
    }
}
