/*
 * Restores one backed-up anime at a time in a fixed order: find or insert the anime, raise its
 * favorite mark, insert the episodes it lacks, merge progress into the episodes already stored,
 * then link categories. The episode map read before any insert decides which backup episodes count
 * as new and which are merged. The steps are separate repository calls, not one transaction.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupAnime
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.model.Episode
import tachiyomi.domain.items.episode.model.EpisodeUpdate
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Restores anime into the anime database: one not stored yet (by source and url) is added; a stored
 * one is marked favorite when the backup's is. Missing episodes are added; a stored episode takes the
 * backup's seen mark and the further position. Categories are matched by name to the stored ones.
 */
class AnimeRestorer(
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val episodeRepository: EpisodeRepository = Injekt.get(),
    private val categoryRepository: AnimeCategoryRepository = Injekt.get(),
) {

    /**
     * backupCategories is the backup's full category list; it is needed because the anime names
     * its categories only by order.
     */
    suspend fun restore(backupAnime: BackupAnime, backupCategories: List<BackupCategory>) {
        // The anime is matched by url and source together; a hit means the backup is merged into
        // that row.
        val stored = animeRepository.getAnimeByUrlAndSourceId(backupAnime.url, backupAnime.source)
        // A new anime keeps the backup's favorite mark and date added; if insertAnime answers
        // null, the !! throws and nothing more is restored for it.
        val animeId = stored?.id ?: animeRepository.insertAnime(
            Anime.create().copy(
                source = backupAnime.source, url = backupAnime.url, title = backupAnime.title,
                description = backupAnime.description, thumbnailUrl = backupAnime.thumbnailUrl,
                favorite = backupAnime.favorite, dateAdded = backupAnime.dateAdded,
            ),
        )!!
        // The favorite mark is only ever raised: a stored favorite stays favorite even when the
        // backup's is not.
        if (stored != null && backupAnime.favorite && !stored.favorite) {
            animeRepository.updateAnime(AnimeUpdate(id = animeId, favorite = true))
        }
        // Read before the insert below, so the merge step sees only episodes stored earlier; with
        // duplicate urls the last stored one wins.
        val storedEpisodes = episodeRepository.getEpisodeByAnimeId(animeId).associateBy { it.url }
        // The backup's read mark becomes seen and lastPageRead becomes the seconds position; total
        // seconds start at 0.
        episodeRepository.addAll(
            backupAnime.episodes.filter { it.url !in storedEpisodes }.map {
                Episode(
                    id = -1, animeId = animeId, url = it.url, name = it.name, seen = it.read, bookmark = it.bookmark,
                    lastSecondSeen = it.lastPageRead, totalSeconds = 0, episodeNumber = it.chapterNumber.toDouble(),
                    scanlator = it.scanlator, sourceOrder = it.sourceOrder, dateFetch = it.dateFetch, dateUpload = it.dateUpload,
                )
            },
        )
        // Backup episodes with no stored match map to null and are skipped.
        episodeRepository.updateAll(
            backupAnime.episodes.mapNotNull { backup ->
                val episode = storedEpisodes[backup.url] ?: return@mapNotNull null
                // Progress only moves forward: stored at 120 seconds and backup at 300 gives 300;
                // seen and bookmark stay set if either side has them.
                EpisodeUpdate(
                    id = episode.id,
                    seen = episode.seen || backup.read,
                    bookmark = episode.bookmark || backup.bookmark,
                    lastSecondSeen = maxOf(episode.lastSecondSeen, backup.lastPageRead),
                )
            },
        )
        // Category orders become names, for example order 2 in the anime with a backup category of
        // order 2 named Watching gives Watching.
        val names = backupCategories.filter { it.order in backupAnime.categories }.map { it.name }.toSet()
        // Names are matched to stored categories, so a backed-up category with no stored namesake
        // is dropped.
        val categoryIds = categoryRepository.getAllAnimeCategories().filter { it.name in names }.map { it.id }
        // With no match the anime's categories are not touched.
        if (categoryIds.isNotEmpty()) animeRepository.setAnimeCategories(animeId, categoryIds)
    }
}
