package tachiyomi.data.achievement.handler.checkers

import tachiyomi.data.achievement.rules.GenreAliases
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.achievement.model.AchievementCategory

/**
 * Source and genre diversity of the library: how many sources its entries come from and how many
 * different genres they carry. MANGA, ANIME and NOVEL read their own library; the other categories
 * add the three up.
 */
class DiversityAchievementChecker(
    private val mangaHandler: MangaDatabaseHandler,
    private val animeHandler: AnimeDatabaseHandler,
    private val novelHandler: NovelDatabaseHandler,
) {
    suspend fun getSourceDiversity(category: AchievementCategory): Int {
        val manga = suspend { mangaHandler.awaitOneOrNull { mangasQueries.countLibrarySources() } ?: 0L }
        val anime = suspend { animeHandler.awaitOneOrNull { animesQueries.countLibrarySources() } ?: 0L }
        val novel = suspend { novelHandler.awaitOneOrNull { novelsQueries.countLibrarySources() } ?: 0L }
        return when (category) {
            AchievementCategory.MANGA -> manga()
            AchievementCategory.ANIME -> anime()
            AchievementCategory.NOVEL -> novel()
            else -> manga() + anime() + novel()
        }.toInt()
    }

    /** Genres are told apart the way [GenreAliases] compares them, so "Sci-Fi" and "science fiction" are one. */
    suspend fun getGenreDiversity(category: AchievementCategory): Int {
        val manga = suspend { mangaHandler.awaitList { mangasQueries.getLibraryGenres() } }
        val anime = suspend { animeHandler.awaitList { animesQueries.getLibraryGenres() } }
        val novel = suspend { novelHandler.awaitList { novelsQueries.getLibraryGenres() } }
        val lists = when (category) {
            AchievementCategory.MANGA -> manga()
            AchievementCategory.ANIME -> anime()
            AchievementCategory.NOVEL -> novel()
            else -> manga() + anime() + novel()
        }
        return lists.flatten().filter { it.isNotBlank() }.map(GenreAliases::canonical).toSet().size
    }
}
