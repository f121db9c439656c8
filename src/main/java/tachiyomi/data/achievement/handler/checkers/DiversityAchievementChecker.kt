package tachiyomi.data.achievement.handler.checkers

import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.data.handlers.novel.NovelDatabaseHandler

/**
 * Source and genre diversity of the library. Its two counts (getSourceDiversity,
 * getGenreDiversity) read the main databases and are written with them; until then it only holds
 * the handlers.
 */
class DiversityAchievementChecker(
    private val mangaHandler: MangaDatabaseHandler,
    private val animeHandler: AnimeDatabaseHandler,
    private val novelHandler: NovelDatabaseHandler,
)
