/*
 * Builds the SQLDelight database objects for manga, anime, novel and achievement data, all over
 * the one driver handed to the class. Each method constructs a new database object on every call
 * and keeps no reference to it, so a caller that wants a single instance must hold on to the
 * result.
 */
package eu.kanade.tachiyomi.di

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import tachiyomi.data.achievement.database.AchievementsDatabase

/**
 * Creates the app's databases on top of the given SQLite driver.
 */
class AppModuleDatabaseFactory(
    private val driver: AndroidSqliteDriver,
) {

    /**
     * Column adapters are passed by position to the generated Adapter classes, so their order must
     * match the column order in the table schema.
     */
    fun mangaDatabase(): tachiyomi.data.Database =
        tachiyomi.data.Database(
            driver,
            data.Mangas.Adapter(
                AliasAdapter(),
                GenreAdapter(),
            ),
            data.Chapters.Adapter(
                Chapter_numberAdapter(tachiyomi.domain.chapter.service.ChapterRecognition.narrowFloatAdapter),
                Chapter_scoreAdapter(tachiyomi.domain.chapter.service.ChapterScoring.narrowFloatAdapter),
            ),
        )

    fun animeDatabase(): tachiyomi.mi.data.AnimeDatabase =
        tachiyomi.mi.data.AnimeDatabase(
            driver,
            data.Animes.Adapter(AnimeGenreAdapter()),
            data.Episodes.Adapter(
                Episode_numberAdapter(tachiyomi.domain.chapter.service.ChapterRecognition.narrowFloatAdapter),
                Episode_scoreAdapter(tachiyomi.domain.chapter.service.ChapterScoring.narrowFloatAdapter),
            ),
        )

    /**
     * Uses the same adapter types as the manga database, applied to the novel and novel chapter
     * tables.
     */
    fun novelDatabase(): tachiyomi.novel.data.NovelDatabase =
        tachiyomi.novel.data.NovelDatabase(
            driver,
            data.Novels.Adapter(
                AliasAdapter(),
                GenreAdapter(),
            ),
            data.Novelchapters.Adapter(
                Chapter_numberAdapter(tachiyomi.domain.chapter.service.ChapterRecognition.narrowFloatAdapter),
                Chapter_scoreAdapter(tachiyomi.domain.chapter.service.ChapterScoring.narrowFloatAdapter),
            ),
        )

    /**
     * No column adapters are needed here, so only the driver is passed.
     */
    fun achievementsDatabase(): AchievementsDatabase = AchievementsDatabase(driver)
}
