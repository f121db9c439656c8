/*
 * Maps anime to BackupAnime values, one per input and in input order. Each anime is reloaded by id
 * before its fields are copied. Episodes and category orders are read from their repositories only
 * when options.chapters and options.categories are set.
 */
package eu.kanade.tachiyomi.data.backup.create.creators

import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.BackupAnime
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import tachiyomi.domain.category.anime.repository.AnimeCategoryRepository
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.items.episode.repository.EpisodeRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Turns stored anime into [BackupAnime]s with their episodes (seen, position) and categories (by order). */
class AnimeBackupCreator(
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val episodeRepository: EpisodeRepository = Injekt.get(),
    private val categoryRepository: AnimeCategoryRepository = Injekt.get(),
) {

    /**
     * Each anime is fetched again by id, so the backup copies the stored record rather than the
     * passed-in object. The lookups are awaited one after another.
     */
    suspend operator fun invoke(animes: List<Anime>, options: BackupOptions): List<BackupAnime> =
        animes.map { backupAnime(animeRepository.getAnimeById(it.id), options) }

    private suspend fun backupAnime(anime: Anime, options: BackupOptions) = BackupAnime(
        source = anime.source,
        url = anime.url,
        title = anime.title,
        description = anime.description,
        thumbnailUrl = anime.thumbnailUrl,
        dateAdded = anime.dateAdded,
        episodes = if (options.chapters) {
            // Episodes are stored as BackupChapter: seen fills read, the last second seen fills
            // lastPageRead, and the episode number is converted to Float for chapterNumber.
            episodeRepository.getEpisodeByAnimeId(anime.id).map {
                BackupChapter(
                    url = it.url, name = it.name, scanlator = it.scanlator, read = it.seen, bookmark = it.bookmark,
                    lastPageRead = it.lastSecondSeen, dateFetch = it.dateFetch, dateUpload = it.dateUpload,
                    chapterNumber = it.episodeNumber.toFloat(), sourceOrder = it.sourceOrder,
                )
            }
        } else {
            emptyList()
        },
        categories = if (options.categories) categoryRepository.getCategoriesByAnimeId(anime.id).map { it.order } else emptyList(),
        favorite = anime.favorite,
    )
}
