package tachiyomi.domain.items.episode.service

import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode

/**
 * The anime's episode order from its episode flags: by the source's order (newest first), episode number, upload
 * date or name; ascending turns each around.
 */
fun getEpisodeSort(anime: Anime, sortDescending: Boolean = anime.sortDescending()): (Episode, Episode) -> Int =
    when (anime.sorting) {
        Anime.EPISODE_SORTING_NUMBER -> compareBy<Episode> { it.episodeNumber }
        Anime.EPISODE_SORTING_UPLOAD_DATE -> compareBy<Episode> { it.dateUpload }
        Anime.EPISODE_SORTING_ALPHABET -> compareBy<Episode, String>(String.CASE_INSENSITIVE_ORDER) { it.name }
        else -> compareByDescending<Episode> { it.sourceOrder }
    }.let { ascending -> if (sortDescending) ascending.reversed() else ascending }::compare

/** The order of an anime's seasons from its season flags: by the source's order, season number or title. */
fun getSeasonSort(anime: Anime, sortDescending: Boolean = anime.seasonSortDescending()): (Anime, Anime) -> Int =
    when (anime.seasonFlags and Anime.SEASON_SORT_MASK) {
        Anime.SEASON_SORT_SEASON -> compareBy<Anime> { it.seasonNumber }
        Anime.SEASON_SORT_ALPHABET -> compareBy<Anime, String>(String.CASE_INSENSITIVE_ORDER) { it.title }
        else -> compareByDescending<Anime> { it.seasonSourceOrder }
    }.let { ascending -> if (sortDescending) ascending.reversed() else ascending }::compare
