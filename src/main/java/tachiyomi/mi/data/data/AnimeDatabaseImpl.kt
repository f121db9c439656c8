package tachiyomi.mi.data.data

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import dalsatra.AnimesQueries
import dalsatra.EpisodesQueries
import data.SourcesQueries
import view.AnimehistoryViewQueries
import view.AnimelibViewQueries
import view.UpdatesViewQueries

import data.Mangas.Adapter

import kotlin.reflect.KClass

import tachiyomi.mi.data.AnimeDatabase

/**
 * Both adapters share the Mangas.Adapter type, so argument order decides which table gets which.
 */
internal fun KClass<AnimeDatabase>.newInstance(
  driver: AndroidSqliteDriver,
  animesAdapter: Adapter,
  episodesAdapter: Adapter,
): AnimeDatabase = AnimeDatabaseImpl(driver, animesAdapter, episodesAdapter)

/**
 * The anime ("mi") database. Its tables follow the columns the anime query classes read and
 * write; the small tables share the merged SourcesQueries (classIds 11-19).
 */
class AnimeDatabaseImpl(
    driver: AndroidSqliteDriver,
    animesAdapter: Adapter,
    episodesAdapter: Adapter,
) : TransacterImpl(driver), AnimeDatabase {
    override val anilist_metadata_cacheQueries: SourcesQueries = SourcesQueries(driver, 11)
    override val anime_syncQueries: SourcesQueries = SourcesQueries(driver, 12)
    override val animedeletableViewQueries: AnimelibViewQueries = AnimelibViewQueries(driver, animesAdapter, 1)
    override val animehistoryQueries: AnimehistoryViewQueries = AnimehistoryViewQueries(driver, episodesAdapter, 0)
    override val animehistoryViewQueries: AnimehistoryViewQueries = AnimehistoryViewQueries(driver, episodesAdapter, 1)
    override val animelibViewQueries: AnimelibViewQueries = AnimelibViewQueries(driver, animesAdapter, 0)
    override val animesQueries: AnimesQueries = AnimesQueries(driver, animesAdapter)
    override val animes_categoriesQueries: SourcesQueries = SourcesQueries(driver, 13)
    override val animeseasonsViewQueries: AnimelibViewQueries = AnimelibViewQueries(driver, animesAdapter, 2)
    override val animesourcesQueries: SourcesQueries = SourcesQueries(driver, 14)
    override val animeupdatesViewQueries: UpdatesViewQueries = UpdatesViewQueries(driver)
    override val categoriesQueries: SourcesQueries = SourcesQueries(driver, 15)
    override val custom_buttonsQueries: SourcesQueries = SourcesQueries(driver, 16)
    override val episodesQueries: EpisodesQueries = EpisodesQueries(driver)
    override val extension_reposQueries: SourcesQueries = SourcesQueries(driver, 17)
    override val extension_storeQueries: SourcesQueries = SourcesQueries(driver, 18)
    override val shikimori_metadata_cacheQueries: SourcesQueries = SourcesQueries(driver, 19)

    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 1

        // The animes columns stand in the order the animes queries read `SELECT *` rows in.

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            driver.execute(null, """
                |CREATE TABLE animes(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    source INTEGER NOT NULL,
                |    url TEXT NOT NULL,
                |    artist TEXT,
                |    author TEXT,
                |    description TEXT,
                |    notes TEXT NOT NULL DEFAULT '',
                |    genre TEXT,
                |    title TEXT NOT NULL,
                |    status INTEGER NOT NULL,
                |    thumbnail_url TEXT,
                |    favorite INTEGER NOT NULL,
                |    pinned INTEGER NOT NULL DEFAULT 0,
                |    last_update INTEGER,
                |    next_update INTEGER,
                |    initialized INTEGER NOT NULL,
                |    viewer INTEGER NOT NULL,
                |    episode_flags INTEGER NOT NULL,
                |    cover_last_modified INTEGER NOT NULL,
                |    date_added INTEGER NOT NULL,
                |    update_strategy INTEGER NOT NULL DEFAULT 0,
                |    calculate_interval INTEGER DEFAULT 0 NOT NULL,
                |    last_modified_at INTEGER NOT NULL DEFAULT 0,
                |    favorite_modified_at INTEGER,
                |    brief_profile TEXT,
                |    version INTEGER NOT NULL DEFAULT 0,
                |    is_syncing INTEGER NOT NULL DEFAULT 0,
                |    notes_modified_at INTEGER NOT NULL DEFAULT 0,
                |    fetch_type INTEGER NOT NULL DEFAULT 0,
                |    parent_id INTEGER,
                |    season_flags INTEGER NOT NULL DEFAULT 0,
                |    season_number REAL NOT NULL DEFAULT -1,
                |    season_source_order INTEGER NOT NULL DEFAULT 0,
                |    background_url TEXT,
                |    background_last_modified INTEGER NOT NULL DEFAULT 0,
                |    custom_title TEXT,
                |    custom_artist TEXT,
                |    custom_author TEXT,
                |    custom_genre TEXT,
                |    custom_status INTEGER NOT NULL DEFAULT 0,
                |    custom_description TEXT
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE episodes(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    anime_id INTEGER NOT NULL,
                |    url TEXT NOT NULL,
                |    name TEXT NOT NULL,
                |    scanlator TEXT,
                |    seen INTEGER NOT NULL,
                |    bookmark INTEGER NOT NULL,
                |    last_second_seen INTEGER NOT NULL,
                |    total_seconds INTEGER NOT NULL,
                |    episode_number REAL NOT NULL,
                |    source_order INTEGER NOT NULL,
                |    date_fetch INTEGER NOT NULL,
                |    date_upload INTEGER NOT NULL,
                |    last_modified_at INTEGER NOT NULL DEFAULT 0,
                |    version INTEGER NOT NULL DEFAULT 0,
                |    is_syncing INTEGER NOT NULL DEFAULT 0,
                |    summary TEXT,
                |    preview_url TEXT,
                |    fillermark INTEGER NOT NULL DEFAULT 0,
                |    FOREIGN KEY(anime_id) REFERENCES animes (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE animehistory(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    episode_id INTEGER NOT NULL UNIQUE,
                |    last_seen INTEGER,
                |    FOREIGN KEY(episode_id) REFERENCES episodes (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE anime_sync(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    anime_id INTEGER NOT NULL,
                |    sync_id INTEGER NOT NULL,
                |    remote_id INTEGER NOT NULL,
                |    library_id INTEGER,
                |    title TEXT NOT NULL,
                |    last_episode_seen REAL NOT NULL,
                |    total_episodes INTEGER NOT NULL,
                |    status INTEGER NOT NULL,
                |    score REAL NOT NULL,
                |    remote_url TEXT NOT NULL,
                |    start_date INTEGER NOT NULL,
                |    finish_date INTEGER NOT NULL,
                |    private INTEGER DEFAULT 0 NOT NULL,
                |    UNIQUE (anime_id, sync_id) ON CONFLICT REPLACE,
                |    FOREIGN KEY(anime_id) REFERENCES animes (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE categories(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    sort INTEGER NOT NULL,
                |    flags INTEGER NOT NULL,
                |    hidden INTEGER NOT NULL DEFAULT 0,
                |    hidden_from_home_hub INTEGER NOT NULL DEFAULT 0
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE animes_categories(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    anime_id INTEGER NOT NULL,
                |    category_id INTEGER NOT NULL,
                |    FOREIGN KEY(category_id) REFERENCES categories (_id)
                |    ON DELETE CASCADE,
                |    FOREIGN KEY(anime_id) REFERENCES animes (_id)
                |    ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE animesources(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    lang TEXT NOT NULL,
                |    name TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE custom_buttons(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    isFavorite INTEGER NOT NULL,
                |    sortIndex INTEGER NOT NULL,
                |    content TEXT NOT NULL,
                |    longPressContent TEXT NOT NULL,
                |    onStartup TEXT NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE extension_repos (
                |    base_url TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    short_name TEXT,
                |    website TEXT NOT NULL,
                |    signing_key_fingerprint TEXT UNIQUE NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE extension_store(
                |    index_url TEXT NOT NULL PRIMARY KEY,
                |    name TEXT NOT NULL,
                |    badge_label TEXT NOT NULL,
                |    signing_key TEXT NOT NULL,
                |    contact_website TEXT NOT NULL,
                |    contact_discord TEXT,
                |    is_legacy INTEGER NOT NULL,
                |    extension_list_url TEXT
                |)
                """.trimMargin(), 0)
            // One cached AniList match per anime.
            driver.execute(null, """
                |CREATE TABLE anilist_metadata_cache(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    anime_id INTEGER NOT NULL UNIQUE,
                |    anilist_id INTEGER,
                |    score REAL,
                |    format TEXT,
                |    status TEXT,
                |    cover_url TEXT,
                |    search_query TEXT NOT NULL,
                |    updated_at INTEGER NOT NULL,
                |    is_manual_match INTEGER DEFAULT 0
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE TABLE shikimori_metadata_cache(
                |    _id INTEGER NOT NULL PRIMARY KEY,
                |    anime_id INTEGER NOT NULL UNIQUE,
                |    shikimori_id INTEGER,
                |    score REAL,
                |    kind TEXT,
                |    status TEXT,
                |    cover_url TEXT,
                |    search_query TEXT NOT NULL,
                |    updated_at INTEGER NOT NULL,
                |    is_manual_match INTEGER DEFAULT 0
                |)
                """.trimMargin(), 0)
            driver.execute(null, "CREATE INDEX episodes_anime_id_index ON episodes(anime_id)", 0)
            driver.execute(null, "CREATE INDEX animelib_favorite_index ON animes(favorite) WHERE favorite = 1", 0)
            driver.execute(null, "CREATE INDEX animes_url_index ON animes(url)", 0)
            driver.execute(null, "INSERT OR IGNORE INTO categories(_id, name, sort, flags) VALUES (0, \"\", -1, 0)", 0)
            return QueryResult.Unit
        }

        /**
         * Version 1 is the first layout, so only the caller's callbacks run, in afterVersion order.
         */
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            callbacks
                .filter { it.afterVersion in oldVersion..<newVersion }
                .sortedBy(AfterVersion::afterVersion)
                .forEach { it.block(driver) }
            return QueryResult.Unit
        }
    }
}
