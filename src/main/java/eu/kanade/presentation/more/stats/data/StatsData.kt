package eu.kanade.presentation.more.stats.data

/** The figures of the statistics pages. */
sealed interface StatsData {

    /**
     * Library size, titles finished, the total reading time in milliseconds and the chapters read.
     * The content also shows a mean score, which this overview does not count yet (0).
     */
    data class NovelOverview(
        val libraryNovelCount: Int,
        val totalCompletedCount: Int,
        val totalReadDuration: Long,
        val completedChapterCount: Int = 0,
        val meanScore: Double = 0.0,
    ) : StatsData

    data class NovelTitles(
        val globalUpdateItemCount: Int,
        val startedNovelCount: Int,
        val localNovelCount: Int,
    ) : StatsData

    data class Chapters(
        val totalChapterCount: Int,
        val readChapterCount: Int,
        val downloadCount: Int,
    ) : StatsData

    data class Trackers(
        val meanScore: Double,
        val trackedTitleCount: Int,
        val trackerCount: Int,
    ) : StatsData

    /** Anime library size, titles finished and the time spent watching (milliseconds). */
    data class AnimeOverview(
        val libraryAnimeCount: Int,
        val completedAnimeCount: Int,
        val totalSeenDuration: Long,
    ) : StatsData

    data class AnimeTitles(
        val globalUpdateItemCount: Int,
        val startedAnimeCount: Int,
        val localAnimeCount: Int,
    ) : StatsData

    data class Episodes(
        val totalEpisodeCount: Int,
        val readEpisodeCount: Int,
        val downloadCount: Int,
    ) : StatsData

    /** Manga library size, titles finished and the time spent reading (milliseconds). */
    data class MangaOverview(
        val libraryMangaCount: Int,
        val completedMangaCount: Int,
        val totalReadDuration: Long,
    ) : StatsData

    data class MangaTitles(
        val globalUpdateItemCount: Int,
        val startedMangaCount: Int,
        val localMangaCount: Int,
    ) : StatsData
}
