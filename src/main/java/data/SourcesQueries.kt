package data

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import dalsatra.Anilist_metadata_cache
import dalsatra.Anilist_metadata_cacheQueriesBinder
import dalsatra.Anilist_metadata_cacheQueriesGetByAnimeId2

/**
 * One query class for many small tables of the three databases. [classId] names the table group
 * an instance serves (manga database 0-10, anime database 11-19, novel database 20-29); methods
 * whose name several groups share switch on it, the others belong to one group only.
 *
 * Manga: 0 sources, 1 categories, 2 extension_repos, 3 extension_store, 4 external_metadata_cache,
 * 5 feed_saved_search, 6 manga_series, 7 manga_series_entries, 8 manga_sync, 9 mangas_categories,
 * 10 saved_search. Anime: 11 anilist_metadata_cache, 12 anime_sync, 13 animes_categories,
 * 14 animesources, 15 categories, 16 custom_buttons, 17 extension_repos, 18 extension_store,
 * 19 shikimori_metadata_cache. Novel: 20 categories, 21 extension_store, 22 novel_categories,
 * 23 novel_extension_repos, 24 novel_plugins, 25 novel_series, 26 novel_series_entries,
 * 27 novel_sync, 28 novels_categories, 29 novelsources.
 */
public class SourcesQueries(
  driver: SqlDriver,
  public val classId: Int,
) : TransacterImpl(driver) {

  // manga_series

  public fun <T : Any> getSeriesById(
    id: Long,
    mapper: (Long, String, String?, Long, Long, Long, Long, Boolean, Long, Long?) -> T,
  ): Query<T> = BoundQuery(
    driver, 1_540_093_617, arrayOf("manga_series"), "manga_series.sq:getSeriesById",
    "SELECT _id, title, description, category_id, sort_order, date_added, cover_last_modified, pinned, cover_mode, cover_entry_id\nFROM manga_series\nWHERE _id = ?",
    1, { bindLong(0, id) },
  ) { cursor -> mapSeries(cursor, mapper) }

  public fun <T : Any> getAllSeries(
    mapper: (Long, String, String?, Long, Long, Long, Long, Boolean, Long, Long?) -> T,
  ): Query<T> = BoundQuery(
    driver, -1_019_404_211, arrayOf("manga_series"), "manga_series.sq:getAllSeries",
    "SELECT _id, title, description, category_id, sort_order, date_added, cover_last_modified, pinned, cover_mode, cover_entry_id\nFROM manga_series\nORDER BY sort_order, _id",
    0, {},
  ) { cursor -> mapSeries(cursor, mapper) }

  private fun <T : Any> mapSeries(
    cursor: app.cash.sqldelight.db.SqlCursor,
    mapper: (Long, String, String?, Long, Long, Long, Long, Boolean, Long, Long?) -> T,
  ): T = mapper(
    cursor.getLong(0)!!,
    cursor.getString(1)!!,
    cursor.getString(2),
    cursor.getLong(3)!!,
    cursor.getLong(4)!!,
    cursor.getLong(5)!!,
    cursor.getLong(6)!!,
    cursor.getBoolean(7)!!,
    cursor.getLong(8)!!,
    cursor.getLong(9),
  )

  public fun insertSeries(
    title: String,
    description: String?,
    category_id: Long,
    sort_order: Long,
    date_added: Long,
    cover_last_modified: Long,
    pinned: Boolean,
    cover_mode: Long,
    cover_entry_id: Long?,
  ) {
    driver.execute(-2_114_860_309, "INSERT INTO manga_series(title, description, category_id, sort_order, date_added, cover_last_modified, pinned, cover_mode, cover_entry_id)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", 9) {
      bindString(0, title)
      bindString(1, description)
      bindLong(2, category_id)
      bindLong(3, sort_order)
      bindLong(4, date_added)
      bindLong(5, cover_last_modified)
      bindBoolean(6, pinned)
      bindLong(7, cover_mode)
      bindLong(8, cover_entry_id)
    }
    notifyQueries(-2_114_860_309) { emit -> emit("manga_series") }
  }

  public fun updateSeries(
    id: Long,
    title: String,
    description: String?,
    category_id: Long,
    sort_order: Long,
    date_added: Long,
    cover_last_modified: Long,
    pinned: Boolean,
    cover_mode: Long,
    cover_entry_id: Long?,
  ) {
    driver.execute(1_877_402_266, "UPDATE manga_series SET title = ?, description = ?, category_id = ?, sort_order = ?, date_added = ?, cover_last_modified = ?, pinned = ?, cover_mode = ?, cover_entry_id = ?\nWHERE _id = ?", 10) {
      bindString(0, title)
      bindString(1, description)
      bindLong(2, category_id)
      bindLong(3, sort_order)
      bindLong(4, date_added)
      bindLong(5, cover_last_modified)
      bindBoolean(6, pinned)
      bindLong(7, cover_mode)
      bindLong(8, cover_entry_id)
      bindLong(9, id)
    }
    notifyQueries(1_877_402_266) { emit -> emit("manga_series") }
  }

  /**
   * The entries of the series go with it through their ON DELETE CASCADE.
   */
  public fun deleteSeries(id: Long) {
    driver.execute(-447_590_127, "DELETE FROM manga_series\nWHERE _id = ?", 1) {
      bindLong(0, id)
    }
    notifyQueries(-447_590_127) { emit ->
      emit("manga_series")
      emit("manga_series_entries")
    }
  }

  public fun selectLastInsertedRowId(): ExecutableQuery<Long> =
    Query(-1_326_505_590, driver, "manga_series.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
      cursor.getLong(0)!!
    }

  // manga_series_entries

  public fun <T : Any> getEntryByMangaId(mangaId: Long, mapper: (Long, Long, Long, Long) -> T): Query<T> = BoundQuery(
    driver, -1_173_291_349, arrayOf("manga_series_entries"), "manga_series_entries.sq:getEntryByMangaId",
    "SELECT manga_series_entries._id, manga_series_entries.series_id, manga_series_entries.manga_id, manga_series_entries.position FROM manga_series_entries WHERE manga_id = ?",
    1, { bindLong(0, mangaId) },
  ) { cursor -> mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!) }

  public fun <T : Any> getEntriesForSeries(seriesId: Long, mapper: (Long, Long, Long, Long) -> T): Query<T> = BoundQuery(
    driver, -1_896_949_100, arrayOf("manga_series_entries"), "manga_series_entries.sq:getEntriesBySeriesId",
    "SELECT manga_series_entries._id, manga_series_entries.series_id, manga_series_entries.manga_id, manga_series_entries.position FROM manga_series_entries WHERE series_id = ? ORDER BY position",
    1, { bindLong(0, seriesId) },
  ) { cursor -> mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!) }

  public fun <T : Any> getAllEntries(mapper: (Long, Long, Long, Long) -> T): Query<T> = BoundQuery(
    driver, 312_906_575, arrayOf("manga_series_entries"), "manga_series_entries.sq:getAllEntries",
    "SELECT manga_series_entries._id, manga_series_entries.series_id, manga_series_entries.manga_id, manga_series_entries.position FROM manga_series_entries ORDER BY series_id, position",
    0, {},
  ) { cursor -> mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!) }

  public fun getAllMangaIdsInAnySeries(): Query<Long> = BoundQuery(
    driver, 1_092_284_717, arrayOf("manga_series_entries"), "manga_series_entries.sq:getAllMangaIdsInAnySeries",
    "SELECT manga_id FROM manga_series_entries", 0, {},
  ) { cursor -> cursor.getLong(0)!! }

  public fun insertEntry(series_id: Long, manga_id: Long, position: Int) {
    driver.execute(-1_627_012_833, "INSERT INTO manga_series_entries(series_id, manga_id, position)\nVALUES (?, ?, ?)", 3) {
      bindLong(0, series_id)
      bindLong(1, manga_id)
      bindLong(2, position.toLong())
    }
    notifyQueries(-1_627_012_833) { emit -> emit("manga_series_entries") }
  }

  public fun deleteEntry(manga_id: Long) {
    driver.execute(-1_005_447_938, "DELETE FROM manga_series_entries\nWHERE manga_id = ?", 1) {
      bindLong(0, manga_id)
    }
    notifyQueries(-1_005_447_938) { emit -> emit("manga_series_entries") }
  }

  public fun updateEntryPosition(position: Int, id: Long) {
    driver.execute(664_223_120, "UPDATE manga_series_entries SET position = ?\nWHERE _id = ?", 2) {
      bindLong(0, position.toLong())
      bindLong(1, id)
    }
    notifyQueries(664_223_120) { emit -> emit("manga_series_entries") }
  }

  // novel_plugins

  public fun <T : Any> findAll(
    mapper: (String, String, String, String, Long, String, String?, String?, String?, Long, String, String, String?, String?) -> T,
  ): Query<T> = BoundQuery(
    driver, -1_734_652_271, arrayOf("novel_plugins"), "novel_plugins.sq:findAll",
    "SELECT id, name, site, lang, version, url, icon_url, custom_js, custom_css, has_settings, sha256, repo_url, repo_name, version_name\nFROM novel_plugins",
    0, {},
  ) { cursor ->
    mapper(
      cursor.getString(0)!!,
      cursor.getString(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getLong(4)!!,
      cursor.getString(5)!!,
      cursor.getString(6),
      cursor.getString(7),
      cursor.getString(8),
      cursor.getLong(9)!!,
      cursor.getString(10)!!,
      cursor.getString(11)!!,
      cursor.getString(12),
      cursor.getString(13),
    )
  }

  /**
   * A plugin with the same id is replaced as a whole.
   */
  public fun upsert(
    id: String,
    name: String,
    site: String,
    lang: String,
    version: Long,
    url: String,
    iconUrl: String?,
    customJs: String?,
    customCss: String?,
    hasSettings: Long,
    sha256: String,
    repoUrl: String,
    repoName: String?,
    versionName: String?,
  ) {
    driver.execute(1_259_113_982, "INSERT OR REPLACE INTO novel_plugins(id, name, site, lang, version, url, icon_url, custom_js, custom_css, has_settings, sha256, repo_url, repo_name, version_name)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 14) {
      bindString(0, id)
      bindString(1, name)
      bindString(2, site)
      bindString(3, lang)
      bindLong(4, version)
      bindString(5, url)
      bindString(6, iconUrl)
      bindString(7, customJs)
      bindString(8, customCss)
      bindLong(9, hasSettings)
      bindString(10, sha256)
      bindString(11, repoUrl)
      bindString(12, repoName)
      bindString(13, versionName)
    }
    notifyQueries(1_259_113_982) { emit -> emit("novel_plugins") }
  }

  /**
   * Removes the row keyed by [key]: the plugin with that id for novel_plugins, otherwise the store
   * entry whose index_url matches. No match deletes nothing.
   */
  public fun delete(key: String): QueryResult<Long> = when (classId) {
    24 -> {
      val value = driver.execute(-1_812_331_120, "DELETE FROM novel_plugins\nWHERE id = ?", 1) { bindString(0, key) }
      notifyQueries(-1_812_331_120) { emit -> emit("novel_plugins") }
      value
    }
    3 -> {
      val value = driver.execute(-466_403_926, "DELETE FROM extension_store\nWHERE index_url = ?", 1) { bindString(0, key) }
      notifyQueries(-466_403_926) { emit -> emit("extension_store") }
      value
    }
    18 -> {
      val value = driver.execute(1_726_980_362, "DELETE FROM extension_store\nWHERE index_url = ?", 1) { bindString(0, key) }
      notifyQueries(1_726_980_362) { emit -> emit("extension_store") }
      value
    }
    else -> {
      val value = driver.execute(-1_691_595_566, "DELETE FROM extension_store\nWHERE index_url = ?", 1) { bindString(0, key) }
      notifyQueries(-1_691_595_566) { emit -> emit("extension_store") }
      value
    }
  }

  // anilist_metadata_cache

  public fun <T : Any> getByAnimeId(
    animeId: Long,
    mapper: (Long, Long, Long?, Double?, String?, String?, String?, String, Long, Boolean?) -> T,
  ): Query<T> = BoundQuery(
    driver, 871_223_604, arrayOf("anilist_metadata_cache"), "anilist_metadata_cache.sq:getByAnimeId",
    "SELECT _id, anime_id, anilist_id, score, format, status, cover_url, search_query, updated_at, is_manual_match\nFROM anilist_metadata_cache\nWHERE anime_id = ?",
    1, { bindLong(0, animeId) },
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getLong(2),
      cursor.getDouble(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)!!,
      cursor.getLong(8)!!,
      cursor.getBoolean(9),
    )
  }

  public fun getByAnimeId(animeId: Long): Query<Anilist_metadata_cache> =
    getByAnimeId(animeId, Anilist_metadata_cacheQueriesGetByAnimeId2)

  /**
   * One row per anime: a second upsert for the same anime replaces the first.
   */
  public fun upsert(
    animeId: Long,
    anilistId: Long?,
    score: Double?,
    format: String?,
    status: String?,
    coverUrl: String?,
    searchQuery: String,
    updatedAt: Long,
    isManualMatch: Boolean?,
  ) {
    driver.execute(
      -1_440_902_611,
      "INSERT OR REPLACE INTO anilist_metadata_cache(anime_id, anilist_id, score, format, status, cover_url, search_query, updated_at, is_manual_match)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
      9,
      Anilist_metadata_cacheQueriesBinder(animeId, anilistId, score, format, status, coverUrl, searchQuery, updatedAt, isManualMatch, 0),
    )
    notifyQueries(-1_440_902_611) { emit -> emit("anilist_metadata_cache") }
  }

  public fun delete(animeId: Long) {
    driver.execute(1_003_845_770, "DELETE FROM anilist_metadata_cache\nWHERE anime_id = ?", 1) { bindLong(0, animeId) }
    notifyQueries(1_003_845_770) { emit -> emit("anilist_metadata_cache") }
  }

  public fun clearAll() {
    driver.execute(-305_337_845, "DELETE FROM anilist_metadata_cache", 0)
    notifyQueries(-305_337_845) { emit -> emit("anilist_metadata_cache") }
  }

  /**
   * Drops rows last updated before [threshold]; manual matches stay.
   */
  public fun deleteStaleEntries(threshold: Long) {
    driver.execute(
      1_671_848_210,
      "DELETE FROM anilist_metadata_cache\nWHERE updated_at < ? AND (is_manual_match IS NULL OR is_manual_match = 0)",
      1,
    ) { bindLong(0, threshold) }
    notifyQueries(1_671_848_210) { emit -> emit("anilist_metadata_cache") }
  }
}
