/*
 * Serves reads and writes for the small tables that [classId] picks, with several same-named
 * methods choosing their table or branch from it. Most reads go through select, which wraps the
 * SQL in a BoundQuery that listens on one table and uses the text's hashCode as its identifier.
 * Most writes go through write, which runs the statement and then notifies the named tables, so
 * the queries listening there re-run. Other methods call the driver directly with a fixed
 * identifier and notify by hand in the same order. Callers supply mappers that receive the column
 * values in SELECT order.
 */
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

  // manga_series (6) and novel_series (25); manga_series_entries (7) and novel_series_entries (26)

  private val seriesTable: String get() = if (classId == 25) "novel_series" else "manga_series"

  /**
   * Only classId 26 picks the novel entries table; every other id, whatever its group, falls back
   * to manga_series_entries.
   */
  private val entriesTable: String get() = if (classId == 26) "novel_series_entries" else "manga_series_entries"

  /**
   * Uses the same test as entriesTable, so the column and the table always match.
   */
  private val entryColumn: String get() = if (classId == 26) "novel_id" else "manga_id"

  /**
   * The order here is the order mapSeries reads by index 0 to 9, so the two must change together.
   */
  private val seriesColumns: String
    get() = "_id, title, description, category_id, sort_order, date_added, cover_last_modified, pinned, cover_mode, cover_entry_id"

  /**
   * Four columns, in the order the (Long, Long, Long, Long) entry mappers receive them: row id,
   * series id, entry id, position.
   */
  private val entryColumns: String get() = "_id, series_id, $entryColumn, position"

  /** The same statement text always gets the same identifier, whichever table it names. */
  private fun write(sql: String, parameters: Int, tables: Array<String>, binder: app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit) {
    // Runs the statement first, so listeners notified on the next line see the changed rows when
    // their queries re-run.
    driver.execute(sql.hashCode(), sql, parameters, binder)
    // Emits each table in [tables]; deleteSeries passes two so entry queries refresh as well.
    notifyQueries(sql.hashCode()) { emit -> tables.forEach(emit) }
  }

  /**
   * Listens on the single [table] only, and labels the query "table.sq:label"; [parameters] must
   * equal the number of placeholders the binder fills.
   */
  private fun <T : Any> select(table: String, label: String, sql: String, parameters: Int, binder: app.cash.sqldelight.db.SqlPreparedStatement.() -> Unit, mapper: (app.cash.sqldelight.db.SqlCursor) -> T): Query<T> =
    BoundQuery(driver, sql.hashCode(), arrayOf(table), "$table.sq:$label", sql, parameters, binder, mapper)

  // manga_sync (8)

  private val mangaSyncColumns: String
    get() = "_id, manga_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date, private"

  /** The manga's entries on the trackers, a row each (columns in [mangaSyncColumns] order). */
  public fun <T : Any> getTracksByMangaId(mangaId: Long, mapper: (app.cash.sqldelight.db.SqlCursor) -> T): Query<T> =
    select("manga_sync", "getTracksByMangaId", "SELECT $mangaSyncColumns\nFROM manga_sync\nWHERE manga_id = ?", 1, { bindLong(0, mangaId) }, mapper)

  /** Stores a manga's entry on tracker [syncId]; the table's (manga_id, sync_id) key replaces an older one. */
  public fun insertTrack(
    mangaId: Long, syncId: Long, remoteId: Long, libraryId: Long?, title: String, lastChapterRead: Double, totalChapters: Long,
    status: Long, score: Double, remoteUrl: String, startDate: Long, finishDate: Long, isPrivate: Boolean,
  ) {
    // Thirteen placeholders, bound in column order from index 0 to 12.
    write(
      "INSERT INTO manga_sync(manga_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date, private)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
      13, arrayOf("manga_sync"),
    ) {
      bindLong(0, mangaId)
      bindLong(1, syncId)
      bindLong(2, remoteId)
      // A null libraryId is bound as SQL NULL, leaving library_id empty.
      bindLong(3, libraryId)
      bindString(4, title)
      bindDouble(5, lastChapterRead)
      bindLong(6, totalChapters)
      bindLong(7, status)
      bindDouble(8, score)
      bindString(9, remoteUrl)
      bindLong(10, startDate)
      bindLong(11, finishDate)
      // The flag is written to the private column.
      bindBoolean(12, isPrivate)
    }
  }

  /**
   * Rows are matched on the pair; when none match, nothing is removed, yet write still notifies
   * manga_sync.
   */
  public fun deleteTrack(mangaId: Long, syncId: Long) {
    write("DELETE FROM manga_sync\nWHERE manga_id = ? AND sync_id = ?", 2, arrayOf("manga_sync")) {
      bindLong(0, mangaId)
      bindLong(1, syncId)
    }
  }

  /**
   * Reads from seriesTable, so classId 25 reads novel_series and any other id manga_series; _id
   * matches at most one row.
   */
  public fun <T : Any> getSeriesById(
    id: Long,
    mapper: (Long, String, String?, Long, Long, Long, Long, Boolean, Long, Long?) -> T,
  ): Query<T> = select(seriesTable, "getSeriesById", "SELECT $seriesColumns\nFROM $seriesTable\nWHERE _id = ?", 1, { bindLong(0, id) }) { cursor ->
    mapSeries(cursor, mapper)
  }

  /**
   * _id breaks ties in sort_order; e.g. ids 5 and 3 that both have sort_order 0 come back as 3,
   * then 5.
   */
  public fun <T : Any> getAllSeries(
    mapper: (Long, String, String?, Long, Long, Long, Long, Boolean, Long, Long?) -> T,
  ): Query<T> = select(seriesTable, "getAllSeries", "SELECT $seriesColumns\nFROM $seriesTable\nORDER BY sort_order, _id", 0, {}) { cursor ->
    mapSeries(cursor, mapper)
  }

  /**
   * Only description (index 2) and cover_entry_id (index 9) may be null; a NULL in any other
   * column throws NullPointerException at its !!.
   */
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

  /**
   * _id is left for the database to assign; selectLastInsertedRowId reads it back.
   */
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
    // Nine placeholders for nine columns; a null description or cover_entry_id is stored as NULL.
    write("INSERT INTO $seriesTable(title, description, category_id, sort_order, date_added, cover_last_modified, pinned, cover_mode, cover_entry_id)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", 9, arrayOf(seriesTable)) {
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
    // id is bound last, at index 9, because the WHERE placeholder follows the nine SET
    // placeholders.
    write("UPDATE $seriesTable SET title = ?, description = ?, category_id = ?, sort_order = ?, date_added = ?, cover_last_modified = ?, pinned = ?, cover_mode = ?, cover_entry_id = ?\nWHERE _id = ?", 10, arrayOf(seriesTable)) {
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
  }

  /**
   * The entries of the series go with it through their ON DELETE CASCADE.
   */
  public fun deleteSeries(id: Long) {
    // Names the entries table to notify alongside the series table.
    val entries = if (classId == 25) "novel_series_entries" else "manga_series_entries"
    // Both tables are notified, so queries on either one re-run after the delete.
    write("DELETE FROM $seriesTable\nWHERE _id = ?", 1, arrayOf(seriesTable, entries)) {
      bindLong(0, id)
    }
  }

  /**
   * Built with no tables, so it is an ExecutableQuery with no listeners; SQLite's
   * last_insert_rowid belongs to the connection, so it should run on the same connection straight
   * after insertSeries, e.g. inside one transaction.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> =
    Query(-1_326_505_590, driver, "$seriesTable.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
      cursor.getLong(0)!!
    }

  // anime_sync (12)

  /** The tracker's own id of [animeId] on tracker [syncId] (e.g. its MyAnimeList id). */
  public fun getRemoteIdByAnimeId(animeId: Long, syncId: Long): Query<Long> =
    select("anime_sync", "getRemoteIdByAnimeId", "SELECT remote_id\nFROM anime_sync\nWHERE anime_id = ? AND sync_id = ?", 2, {
      // animeId fills the first placeholder and syncId the second, as in the WHERE clause.
      bindLong(0, animeId)
      bindLong(1, syncId)
    }) { cursor -> cursor.getLong(0)!! }

  // feed_saved_search (5)

  public fun <T : Any> selectGlobalFeed(
    media_type: Long,
    mapper: (Long, Long, Long, Long, Long?, Boolean, Long) -> T,
  ): Query<T> = select("feed_saved_search", "findGlobal", "SELECT feed_saved_search._id, feed_saved_search.source, feed_saved_search.media_type, feed_saved_search.listing_type, feed_saved_search.saved_search, feed_saved_search.global, feed_saved_search.feed_order FROM feed_saved_search WHERE global = 1 AND media_type = ? ORDER BY feed_order", 1, {
    // Only rows with global = 1 match; the global column is then read as Long and compared with
    // 1L, so any other stored value would map to false.
    bindLong(0, media_type)
  }) { cursor ->
    mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!, cursor.getLong(4), cursor.getLong(5)!! == 1L, cursor.getLong(6)!!)
  }

  /** Every feed row of [media_type], global or tied to one source; the columns as in [selectGlobalFeed]. */
  public fun <T : Any> selectFeed(
    media_type: Long,
    mapper: (Long, Long, Long, Long, Long?, Boolean, Long) -> T,
  ): Query<T> = select("feed_saved_search", "selectFeed", "SELECT feed_saved_search._id, feed_saved_search.source, feed_saved_search.media_type, feed_saved_search.listing_type, feed_saved_search.saved_search, feed_saved_search.global, feed_saved_search.feed_order FROM feed_saved_search WHERE media_type = ? ORDER BY feed_order", 1, {
    // Unlike selectGlobalFeed there is no global filter, so rows of every source of this media
    // type come back, ordered by feed_order.
    bindLong(0, media_type)
  }) { cursor ->
    mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!, cursor.getLong(4), cursor.getLong(5)!! == 1L, cursor.getLong(6)!!)
  }

  /**
   * feed_order is computed inside the same statement as one past the highest order of this media
   * type; e.g. orders 1, 2 and 4 give 5, and no rows give COALESCE(NULL, 0) + 1 = 1.
   */
  public fun insert(source: Long, media_type: Long, listing_type: Long, saved_search: Long?, global: Boolean) {
    write("INSERT INTO feed_saved_search (source, media_type, listing_type, saved_search, global, feed_order)\n VALUES (?, ?, ?, ?, ?, (SELECT COALESCE(MAX(feed_order), 0) + 1 FROM feed_saved_search WHERE media_type = ?))", 6, arrayOf("feed_saved_search")) {
      bindLong(0, source)
      bindLong(1, media_type)
      bindLong(2, listing_type)
      bindLong(3, saved_search)
      bindBoolean(4, global)
      // media_type is bound twice, once for the column (index 1) and once for the subquery (index
      // 5).
      bindLong(5, media_type)
    }
  }

  public fun deleteFeedById(id: Long) {
    // Deleting leaves a gap in feed_order; later inserts still go one past the current maximum.
    write("DELETE FROM feed_saved_search WHERE _id = ?", 1, arrayOf("feed_saved_search")) {
      bindLong(0, id)
    }
  }

  // saved_search (10)

  private val savedSearchColumns: String
    get() = "saved_search._id, saved_search.source, saved_search.media_type, saved_search.name, saved_search.query, saved_search.filters_json"

  /**
   * Six columns in savedSearchColumns order; name is required, while query and filters_json may be
   * null.
   */
  private fun <T : Any> mapSavedSearch(
    cursor: app.cash.sqldelight.db.SqlCursor,
    mapper: (Long, Long, Long, String, String?, String?) -> T,
  ): T = mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!, cursor.getString(4), cursor.getString(5))

  /**
   * Both source and media_type must match; a source with no saved searches yields an empty result.
   */
  public fun <T : Any> selectBySource(
    source: Long,
    media_type: Long,
    mapper: (Long, Long, Long, String, String?, String?) -> T,
  ): Query<T> = select("saved_search", "selectBySource", "SELECT $savedSearchColumns FROM saved_search WHERE source = ? AND media_type = ?", 2, {
    bindLong(0, source)
    bindLong(1, media_type)
  }) { cursor -> mapSavedSearch(cursor, mapper) }

  /**
   * Matches on _id alone, so media_type does not filter here.
   */
  public fun <T : Any> selectById(
    id: Long,
    mapper: (Long, Long, Long, String, String?, String?) -> T,
  ): Query<T> = select("saved_search", "selectById", "SELECT $savedSearchColumns FROM saved_search WHERE _id = ?", 1, {
    bindLong(0, id)
  }) { cursor -> mapSavedSearch(cursor, mapper) }

  /**
   * Kotlin chooses among the insert overloads by parameter types: this (Long, Long, String,
   * String?, String?) one writes saved_search, the Boolean-ending one writes feed_saved_search.
   */
  public fun insert(source: Long, media_type: Long, name: String, query: String?, filters_json: String?) {
    write("INSERT INTO saved_search (source, media_type, name, query, filters_json)\nVALUES (?, ?, ?, ?, ?)", 5, arrayOf("saved_search")) {
      bindLong(0, source)
      bindLong(1, media_type)
      bindString(2, name)
      bindString(3, query)
      bindString(4, filters_json)
    }
  }

  public fun deleteSavedSearchById(id: Long) {
    write("DELETE FROM saved_search WHERE _id = ?", 1, arrayOf("saved_search")) {
      bindLong(0, id)
    }
  }

  /**
   * Both entry lookups delegate to the same helper, so entriesTable, which comes from classId and
   * not from the method name, decides which table is read.
   */
  public fun <T : Any> getEntryByMangaId(mangaId: Long, mapper: (Long, Long, Long, Long) -> T): Query<T> =
    getEntryByEntryId(mangaId, mapper)

  public fun <T : Any> getEntryByNovelId(novelId: Long, mapper: (Long, Long, Long, Long) -> T): Query<T> =
    getEntryByEntryId(novelId, mapper)

  /**
   * Matches on entryColumn, so a manga or novel placed in several series returns one row for each
   * series.
   */
  private fun <T : Any> getEntryByEntryId(entryId: Long, mapper: (Long, Long, Long, Long) -> T): Query<T> =
    select(entriesTable, "getEntryBy", "SELECT $entryColumns FROM $entriesTable WHERE $entryColumn = ?", 1, { bindLong(0, entryId) }) { cursor ->
      mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!)
    }

  /**
   * Rows come back in position order within the series.
   */
  public fun <T : Any> getEntriesForSeries(seriesId: Long, mapper: (Long, Long, Long, Long) -> T): Query<T> =
    select(entriesTable, "getEntriesBySeriesId", "SELECT $entryColumns FROM $entriesTable WHERE series_id = ? ORDER BY position", 1, { bindLong(0, seriesId) }) { cursor ->
      mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!)
    }

  /**
   * Sorted by series first, then by position within each series.
   */
  public fun <T : Any> getAllEntries(mapper: (Long, Long, Long, Long) -> T): Query<T> =
    select(entriesTable, "getAllEntries", "SELECT $entryColumns FROM $entriesTable ORDER BY series_id, position", 0, {}) { cursor ->
      mapper(cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!)
    }

  /**
   * Same helper as getAllNovelIdsInAnySeries; the SELECT has no DISTINCT, so an id in two series
   * is listed twice.
   */
  public fun getAllMangaIdsInAnySeries(): Query<Long> = getAllEntryIdsInAnySeries()

  public fun getAllNovelIdsInAnySeries(): Query<Long> = getAllEntryIdsInAnySeries()

  private fun getAllEntryIdsInAnySeries(): Query<Long> =
    select(entriesTable, "getAllIdsInAnySeries", "SELECT $entryColumn FROM $entriesTable", 0, {}) { cursor -> cursor.getLong(0)!! }

  /**
   * Both insert methods share insertEntryRow; the target table comes from classId.
   */
  public fun insertEntry(series_id: Long, manga_id: Long, position: Int) {
    insertEntryRow(series_id, manga_id, position)
  }

  public fun insertNovelEntry(series_id: Long, novel_id: Long, position: Int) {
    insertEntryRow(series_id, novel_id, position)
  }

  /**
   * position arrives as Int and is widened to Long for binding.
   */
  private fun insertEntryRow(seriesId: Long, entryId: Long, position: Int) {
    write("INSERT INTO $entriesTable(series_id, $entryColumn, position)\nVALUES (?, ?, ?)", 3, arrayOf(entriesTable)) {
      bindLong(0, seriesId)
      bindLong(1, entryId)
      bindLong(2, position.toLong())
    }
  }

  /**
   * Removes every row of that entry, across all of its series.
   */
  public fun deleteEntry(manga_id: Long) {
    deleteEntryRow(manga_id)
  }

  public fun deleteNovelEntry(novel_id: Long) {
    deleteEntryRow(novel_id)
  }

  private fun deleteEntryRow(entryId: Long) {
    write("DELETE FROM $entriesTable\nWHERE $entryColumn = ?", 1, arrayOf(entriesTable)) {
      bindLong(0, entryId)
    }
  }

  /**
   * Matches on the row _id, not on the entry id; position is bound first because its placeholder
   * comes first in the text.
   */
  public fun updateEntryPosition(position: Int, id: Long) {
    write("UPDATE $entriesTable SET position = ?\nWHERE _id = ?", 2, arrayOf(entriesTable)) {
      bindLong(0, position.toLong())
      bindLong(1, id)
    }
  }

  // novel_categories (22) and the category links: mangas_categories (9), animes_categories (13),
  // novels_categories (28)

  // classId 1 (manga) and 15 (anime) read their database's categories table, any other novel_categories.
  public fun <T : Any> getCategories(mapper: (Long, String, Long, Long, Boolean, Boolean) -> T): Query<T> {
    // Picks the table from classId: 1 and 15 read categories, every other id reads
    // novel_categories.
    val table = if (classId == 1 || classId == 15) "categories" else "novel_categories"
    // Ordered by sort only, so SQL gives no set order to rows with equal sort values.
    return select(table, "getCategories", "SELECT _id, name, sort, flags, hidden, hidden_from_home_hub\nFROM $table\nORDER BY sort", 0, {}) { cursor ->
      mapCategory(cursor, mapper)
    }
  }

  /** Adds a category to the table [getCategories] reads; its id is the next row id. */
  public fun insertCategory(name: String, order: Long, flags: Long, hiddenFromHomeHub: Boolean) {
    // Same table choice as getCategories; hidden is not among the inserted columns, so it takes
    // the table's default.
    val table = if (classId == 1 || classId == 15) "categories" else "novel_categories"
    write("INSERT INTO $table(name, sort, flags, hidden_from_home_hub)\nVALUES (?, ?, ?, ?)", 4, arrayOf(table)) {
      bindString(0, name)
      bindLong(1, order)
      bindLong(2, flags)
      bindBoolean(3, hiddenFromHomeHub)
    }
  }

  /** Renames the novel category [id]. */
  public fun renameCategory(id: Long, name: String) {
    // Always targets novel_categories, whatever classId is.
    write("UPDATE novel_categories SET name = ?\nWHERE _id = ?", 2, arrayOf("novel_categories")) {
      bindString(0, name)
      bindLong(1, id)
    }
  }

  /** Deletes the novel category [id]; its novel links go with it (ON DELETE CASCADE). */
  public fun deleteCategory(id: Long) {
    // Notifies novel_categories only, not the link table.
    write("DELETE FROM novel_categories\nWHERE _id = ?", 1, arrayOf("novel_categories")) {
      bindLong(0, id)
    }
  }

  /**
   * Listens on both the category table and the link table, so adding or removing a link re-runs
   * it. The aliases do not affect mapCategory, which reads by position; order needs backticks
   * because it is an SQL keyword.
   */
  public fun <T : Any> getCategoriesByNovelId(novelId: Long, mapper: (Long, String, Long, Long, Boolean, Boolean) -> T): Query<T> =
    BoundQuery(
      driver, 1_580_222_393, arrayOf("novel_categories", "novels_categories"), "novel_categories.sq:getCategoriesByNovelId",
      "SELECT\nC._id AS id,\nC.name,\nC.sort AS `order`,\nC.flags,\nC.hidden,\nC.hidden_from_home_hub\nFROM novel_categories C\nJOIN novels_categories NC\nON C._id = NC.category_id\nWHERE NC.novel_id = ?",
      1, { bindLong(0, novelId) },
    ) { cursor -> mapCategory(cursor, mapper) }

  /** The categories of one manga (classId 9's database) or one anime (classId 13's), by the link table. */
  public fun <T : Any> getCategoriesByMangaId(mangaId: Long, mapper: (Long, String, Long, Long, Boolean, Boolean) -> T): Query<T> =
    getCategoriesByEntryId(-1_237_519_301, "mangas_categories", "manga_id", mangaId, mapper)

  public fun <T : Any> getCategoriesByAnimeId(animeId: Long, mapper: (Long, String, Long, Long, Boolean, Boolean) -> T): Query<T> =
    getCategoriesByEntryId(1_902_646_117, "animes_categories", "anime_id", animeId, mapper)

  /**
   * The label is built from the column name, e.g. "categories.sq:getCategoriesBymanga_id"; each
   * caller passes its own fixed identifier and link table, and the query listens on categories and
   * that link table.
   */
  private fun <T : Any> getCategoriesByEntryId(
    identifier: Int,
    links: String,
    column: String,
    entryId: Long,
    mapper: (Long, String, Long, Long, Boolean, Boolean) -> T,
  ): Query<T> =
    BoundQuery(
      driver, identifier, arrayOf("categories", links), "categories.sq:getCategoriesBy$column",
      "SELECT C._id, C.name, C.sort, C.flags, C.hidden, C.hidden_from_home_hub\nFROM categories C\nJOIN $links L\nON C._id = L.category_id\nWHERE L.$column = ?",
      1, { bindLong(0, entryId) },
    ) { cursor -> mapCategory(cursor, mapper) }

  /**
   * Uses driver.execute directly with a fixed identifier, then notifies mangas_categories by hand
   * in the same way write does.
   */
  public fun deleteMangaCategoryByMangaId(manga_id: Long) {
    driver.execute(-1_964_284_019, "DELETE FROM mangas_categories\nWHERE manga_id = ?", 1) { bindLong(0, manga_id) }
    notifyQueries(-1_964_284_019) { emit -> emit("mangas_categories") }
  }

  /**
   * Six columns, read in this order: id, name, sort, flags, hidden, hidden_from_home_hub; the two
   * flags are read as Boolean.
   */
  private fun <T : Any> mapCategory(cursor: app.cash.sqldelight.db.SqlCursor, mapper: (Long, String, Long, Long, Boolean, Boolean) -> T): T =
    mapper(cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getLong(3)!!, cursor.getBoolean(4)!!, cursor.getBoolean(5)!!)

  /**
   * Drops every category link of the entry at once; the category rows themselves stay.
   */
  public fun deleteAnimeCategoryByAnimeId(anime_id: Long) {
    driver.execute(299_197_323, "DELETE FROM animes_categories\nWHERE anime_id = ?", 1) { bindLong(0, anime_id) }
    notifyQueries(299_197_323) { emit -> emit("animes_categories") }
  }

  /**
   * Same pattern as the manga and anime link deletes, for novels_categories.
   */
  public fun deleteNovelCategoryByNovelId(novel_id: Long) {
    driver.execute(-1_103_071_205, "DELETE FROM novels_categories\nWHERE novel_id = ?", 1) { bindLong(0, novel_id) }
    notifyQueries(-1_103_071_205) { emit -> emit("novels_categories") }
  }

  /**
   * Links one entry to one category: classId 9 targets manga, 13 anime, any other novels.
   */
  public fun insert(entry_id: Long, category_id: Long): QueryResult<Long> {
    // Maps classId to an identifier, a link table and its entry column; e.g. classId 13 gives
    // animes_categories.anime_id, and 9 gives mangas_categories.manga_id.
    val (identifier, table, column) = when (classId) {
      9 -> Triple(-1_440_379_085, "mangas_categories", "manga_id")
      13 -> Triple(1_399_932_755, "animes_categories", "anime_id")
      else -> Triple(871_100_643, "novels_categories", "novel_id")
    }
    // The driver's result is kept so it can be returned after notifying.
    val value = driver.execute(identifier, "INSERT INTO $table($column, category_id)\nVALUES (?, ?)", 2) {
      bindLong(0, entry_id)
      bindLong(1, category_id)
    }
    // Only the link table is notified; category-row queries that listen on both tables re-run as
    // well.
    notifyQueries(identifier) { emit -> emit(table) }
    // Returns the QueryResult from the driver's execute, which carries the affected-row count.
    return value
  }

  // external_metadata_cache (4)

  public fun <T : Any> getMetadata(
    content_type: String,
    media_id: Long,
    source: String,
    mapper: (String, Long, String, Long?, Double?, String?, String?, String?, String?, String, Long, Boolean?) -> T,
  ): Query<T> = BoundQuery(
    driver, -611_940_377, arrayOf("external_metadata_cache"), "external_metadata_cache.sq:getMetadata",
    "SELECT content_type, media_id, source, remote_id, score, format, status, cover_url, cover_url_fallback, search_query, updated_at, is_manual_match\nFROM external_metadata_cache\nWHERE content_type = ? AND media_id = ? AND source = ?",
    3,
    {
      // Binds the three parts of the table's unique key in WHERE order.
      bindString(0, content_type)
      bindLong(1, media_id)
      bindString(2, source)
    },
  ) { cursor ->
    mapper(
      cursor.getString(0)!!, cursor.getLong(1)!!, cursor.getString(2)!!, cursor.getLong(3), cursor.getDouble(4),
      cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9)!!,
      cursor.getLong(10)!!, cursor.getBoolean(11),
    )
  }

  /** The UNIQUE(content_type, media_id, source) row is replaced when it exists. */
  public fun upsertMetadata(
    content_type: String,
    media_id: Long,
    source: String,
    remote_id: Long?,
    score: Double?,
    format: String?,
    status: String?,
    cover_url: String?,
    cover_url_fallback: String?,
    search_query: String,
    updated_at: Long,
    is_manual_match: Boolean,
  ) {
    // With INSERT OR REPLACE, SQLite deletes a row that conflicts on a unique key and inserts the
    // new one, so every column is taken from these twelve values.
    driver.execute(1_219_504_038, "INSERT OR REPLACE INTO external_metadata_cache(content_type, media_id, source, remote_id, score, format, status, cover_url, cover_url_fallback, search_query, updated_at, is_manual_match)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", 12) {
      bindString(0, content_type)
      bindLong(1, media_id)
      bindString(2, source)
      bindLong(3, remote_id)
      bindDouble(4, score)
      bindString(5, format)
      bindString(6, status)
      bindString(7, cover_url)
      bindString(8, cover_url_fallback)
      bindString(9, search_query)
      bindLong(10, updated_at)
      bindBoolean(11, is_manual_match)
    }
    // Notifies after the write, as the other writes do.
    notifyQueries(1_219_504_038) { emit -> emit("external_metadata_cache") }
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
    // Fourteen placeholders, bound in column order; the nullable icon, script, style,
    // repository-name and version-name values may be stored as NULL.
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
    // novel_plugins listeners, such as the findAll query above, re-run.
    notifyQueries(1_259_113_982) { emit -> emit("novel_plugins") }
  }

  /**
   * Removes the row keyed by [key]: the plugin with that id for novel_plugins, otherwise the store
   * entry whose index_url matches. No match deletes nothing.
   */
  public fun delete(key: String): QueryResult<Long> = when (classId) {
    // classId 24 deletes a plugin by id. Classes 3, 18 and every other id delete from
    // extension_store by index_url, each with its own identifier; e.g. classId 21 reaches the else
    // branch.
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

  // extension_store (3, 18, 21) and extension_repos (2, 17; 23 novel_extension_repos)

  private val repoTable: String get() = if (classId == 23) "novel_extension_repos" else "extension_repos"

  /**
   * Sorted by name; the nullable columns are contact_discord (index 5) and extension_list_url
   * (index 7).
   */
  public fun <T : Any> getAll(
    mapper: (String, String, String, String, String, String?, Boolean, String?) -> T,
  ): Query<T> = select("extension_store", "getAll", "SELECT index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url\nFROM extension_store\nORDER BY name", 0, {}) { cursor ->
    mapper(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2)!!, cursor.getString(3)!!, cursor.getString(4)!!, cursor.getString(5), cursor.getBoolean(6)!!, cursor.getString(7))
  }

  /**
   * count(*) always returns exactly one row, 0 for an empty table.
   */
  public fun getCount(): Query<Long> =
    select("extension_store", "getCount", "SELECT count(*) FROM extension_store", 0, {}) { cursor -> cursor.getLong(0)!! }

  /** A store with the same index URL is replaced as a whole. */
  public fun upsert(
    index_url: String,
    name: String,
    raw_label: String,
    signing_key: String,
    discord: String?,
    website: String,
    is_legacy: Boolean,
    extension_list_url: String?,
  ) {
    // The parameters come in a different order from the columns: website goes to contact_website
    // at index 4, discord to contact_discord at index 5, and raw_label to badge_label.
    write("INSERT OR REPLACE INTO extension_store(index_url, name, badge_label, signing_key, contact_website, contact_discord, is_legacy, extension_list_url)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?)", 8, arrayOf("extension_store")) {
      bindString(0, index_url)
      bindString(1, name)
      bindString(2, raw_label)
      bindString(3, signing_key)
      bindString(4, website)
      bindString(5, discord)
      bindBoolean(6, is_legacy)
      bindString(7, extension_list_url)
    }
  }

  /**
   * Reads extension_repos, or novel_extension_repos for classId 23; Kotlin tells this
   * five-argument mapper apart from the fourteen-argument findAll of novel_plugins.
   */
  public fun <T : Any> findAll(
    mapper: (String, String, String?, String, String) -> T,
  ): Query<T> = select(repoTable, "findAll", "SELECT base_url, name, short_name, website, signing_key_fingerprint\nFROM $repoTable", 0, {}) { cursor ->
    mapper(cursor.getString(0)!!, cursor.getString(1)!!, cursor.getString(2), cursor.getString(3)!!, cursor.getString(4)!!)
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

  /**
   * Passes Anilist_metadata_cacheQueriesGetByAnimeId2 as the mapper, so rows come back as
   * Anilist_metadata_cache.
   */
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
    // Passes a prebuilt Anilist_metadata_cacheQueriesBinder holding the nine values in place of a
    // binding lambda.
    driver.execute(
      -1_440_902_611,
      "INSERT OR REPLACE INTO anilist_metadata_cache(anime_id, anilist_id, score, format, status, cover_url, search_query, updated_at, is_manual_match)\nVALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
      9,
      Anilist_metadata_cacheQueriesBinder(animeId, anilistId, score, format, status, coverUrl, searchQuery, updatedAt, isManualMatch, 0),
    )
    // Notifies after the write, as the other upserts do.
    notifyQueries(-1_440_902_611) { emit -> emit("anilist_metadata_cache") }
  }

  public fun delete(animeId: Long) {
    // Kotlin picks this overload for a Long argument; the String one deletes plugins or stores.
    driver.execute(1_003_845_770, "DELETE FROM anilist_metadata_cache\nWHERE anime_id = ?", 1) { bindLong(0, animeId) }
    notifyQueries(1_003_845_770) { emit -> emit("anilist_metadata_cache") }
  }

  public fun clearAll() {
    // No binder is passed because the statement has no placeholders; every row is removed.
    driver.execute(-305_337_845, "DELETE FROM anilist_metadata_cache", 0)
    notifyQueries(-305_337_845) { emit -> emit("anilist_metadata_cache") }
  }

  /**
   * Drops rows last updated before [threshold]; manual matches stay.
   */
  public fun deleteStaleEntries(threshold: Long) {
    // The comparison is strict; with threshold 1000, a row updated at 999 whose is_manual_match is
    // NULL or 0 is deleted, a row updated at 1000 stays, and a row at 500 with is_manual_match 1
    // stays.
    driver.execute(
      1_671_848_210,
      "DELETE FROM anilist_metadata_cache\nWHERE updated_at < ? AND (is_manual_match IS NULL OR is_manual_match = 0)",
      1,
    ) { bindLong(0, threshold) }
    notifyQueries(1_671_848_210) { emit -> emit("anilist_metadata_cache") }
  }

  // novel_sync (27): the trackers' entries of the novels (settings part).

  private val novelSyncColumns: String
    get() = "_id, novel_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date, private"

  /**
   * The caller's mapper reads the raw cursor, in novelSyncColumns order.
   */
  public fun <T : Any> getNovelTrackById(id: Long, mapper: (app.cash.sqldelight.db.SqlCursor) -> T): Query<T> =
    select("novel_sync", "getTrackById", "SELECT $novelSyncColumns FROM novel_sync WHERE _id = ?", 1, { bindLong(0, id) }, mapper)

  /**
   * May return several rows, one for each tracker of the novel.
   */
  public fun <T : Any> getNovelTracksByNovelId(novelId: Long, mapper: (app.cash.sqldelight.db.SqlCursor) -> T): Query<T> =
    select("novel_sync", "getTracksByNovelId", "SELECT $novelSyncColumns FROM novel_sync WHERE novel_id = ?", 1, { bindLong(0, novelId) }, mapper)

  /** One row a (novel, tracker): the table replaces an earlier row of the pair. */
  public fun insertNovelTrack(
    novelId: Long, syncId: Long, remoteId: Long, libraryId: Long?, title: String, lastChapterRead: Double,
    totalChapters: Long, status: Long, score: Double, remoteUrl: String, startDate: Long, finishDate: Long, private: Boolean,
  ) {
    // Thirteen placeholders, bound in column order at indices 0 to 12.
    write(
      "INSERT INTO novel_sync(novel_id, sync_id, remote_id, library_id, title, last_chapter_read, total_chapters, status, score, remote_url, start_date, finish_date, private) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
      13, arrayOf("novel_sync"),
    ) {
      // A null libraryId is bound as SQL NULL.
      bindLong(0, novelId); bindLong(1, syncId); bindLong(2, remoteId); bindLong(3, libraryId); bindString(4, title)
      bindDouble(5, lastChapterRead); bindLong(6, totalChapters); bindLong(7, status); bindDouble(8, score)
      bindString(9, remoteUrl); bindLong(10, startDate); bindLong(11, finishDate); bindBoolean(12, private)
    }
  }

  public fun deleteNovelTrack(novelId: Long, syncId: Long) {
    // Matches rows on the (novel, tracker) pair; no match removes nothing, but novel_sync is still
    // notified.
    write("DELETE FROM novel_sync WHERE novel_id = ? AND sync_id = ?", 2, arrayOf("novel_sync")) {
      bindLong(0, novelId); bindLong(1, syncId)
    }
  }
}
