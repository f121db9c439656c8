/*
 * Runs the SQL for the novels table through a SQLDelight driver: inserts, two kinds of update, row
 * lookups decoded by Novels.read, library counts and lists, and a bulk delete of entries outside
 * the library. Reads return queries keyed to the tables they read, and each write ends by
 * notifying the tables it changed, so observers of those keys can refresh. novelsAdapter works in
 * both directions: writes encode genre lists and the update strategy with it, and reads decode
 * them with it. Bind indexes are zero-based and must follow the order of the placeholders in each
 * statement.
 */
package galvera

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.BoundQuery
import data.Mangas
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * The adapter is public so callers can decode rows the same way these queries do.
 */
public class NovelsQueries(
  driver: SqlDriver,
  public val novelsAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /**
   * last_modified_at and is_syncing start at 0; favorite_modified_at is left to the trigger.
   */
  public fun insert(
    source: Long,
    url: String,
    author: String?,
    description: String?,
    notes: String,
    genre: List<String>?,
    title: String,
    status: Long,
    thumbnailUrl: String?,
    favorite: Boolean,
    lastUpdate: Long?,
    nextUpdate: Long?,
    initialized: Boolean,
    viewerFlags: Long,
    chapterFlags: Long,
    coverLastModified: Long,
    dateAdded: Long,
    updateStrategy: UpdateStrategy,
    calculateInterval: Long,
    version: Long,
    pinned: Boolean,
  ) {
    // The statement names 23 columns, but last_modified_at and is_syncing are given as literal 0,
    // so only 21 placeholders remain and the parameter count passed here must be 21.
    driver.execute(-1_103_547_019, """
        |INSERT INTO novels(source, url, author, description, notes, genre, title, status, thumbnail_url, favorite, last_update, next_update, initialized, viewer, chapter_flags, cover_last_modified, date_added, update_strategy, calculate_interval, last_modified_at, version, is_syncing, pinned)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0, ?)
        """.trimMargin(), 21) {
      // A running index binds values in placeholder order: version lands at 19 and pinned at 20,
      // since the two literals take no index.
      var i = 0
      bindLong(i++, source)
      bindString(i++, url)
      bindString(i++, author)
      bindString(i++, description)
      bindString(i++, notes)
      // A null genre is stored as NULL; a list is stored as the adapter's encoded string.
      bindString(i++, genre?.let { novelsAdapter.genreAdapter.encode(it) })
      bindString(i++, title)
      bindLong(i++, status)
      bindString(i++, thumbnailUrl)
      bindBoolean(i++, favorite)
      bindLong(i++, lastUpdate)
      bindLong(i++, nextUpdate)
      bindBoolean(i++, initialized)
      bindLong(i++, viewerFlags)
      bindLong(i++, chapterFlags)
      bindLong(i++, coverLastModified)
      bindLong(i++, dateAdded)
      bindLong(i++, novelsAdapter.update_strategyAdapter.encode(updateStrategy))
      bindLong(i++, calculateInterval)
      bindLong(i++, version)
      // This is the last placeholder, so the index is not advanced.
      bindBoolean(i, pinned)
    }
    // Observers of "novels", such as getFavorites, are told the table changed.
    notifyQueries(-1_103_547_019) { emit -> emit("novels") }
  }

  /**
   * SQLite's last_insert_rowid reports the newest insert on the same connection, so it gives
   * insert's new _id only when it runs on that connection right after the insert.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> =
    Query(1_725_112_070, driver, "novels.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
      cursor.getLong(0)!!
    }

  /**
   * Writes the user's own title, author, description, genre and status over the source's.
   */
  public fun updateMetadata(
    customTitle: String?,
    customAuthor: String?,
    customDescription: String?,
    customGenre: List<String>?,
    customStatus: Long?,
    novelId: Long,
  ) {
    // Unlike update, all five columns are set outright, so a null argument clears that custom
    // value instead of keeping it.
    driver.execute(-872_019_566, """
        |UPDATE novels SET custom_title = ?, custom_author = ?, custom_description = ?, custom_genre = ?, custom_status = ?
        |WHERE _id = ?
        """.trimMargin(), 6) {
      bindString(0, customTitle)
      bindString(1, customAuthor)
      bindString(2, customDescription)
      // The custom genre is encoded with its own adapter, the one Novels.read decodes custom_genre
      // with.
      bindString(3, customGenre?.let { novelsAdapter.custom_genreAdapter.encode(it) })
      bindLong(4, customStatus)
      bindLong(5, novelId)
    }
    notifyQueries(-872_019_566) { emit -> emit("novels") }
  }

  /**
   * A novel's row by its _id.
   */
  public fun getNovelById(id: Long): Query<Novels> = BoundQuery(
    driver, -1_911_305_426, arrayOf("novels"), "novels.sq:getNovelById",
    "SELECT ${Novels.COLUMNS}\nFROM novels\nWHERE _id = ?", 1, { bindLong(0, id) },
  ) { cursor -> Novels.read(cursor, novelsAdapter) }

  /**
   * A source can hold the same url only once as far as this lookup goes, since the pair is what
   * identifies the entry here.
   */
  public fun getNovelByUrlAndSource(url: String, source: Long): Query<Novels> = BoundQuery(
    driver, 603_224_915, arrayOf("novels"), "novels.sq:getNovelByUrlAndSource",
    "SELECT ${Novels.COLUMNS}\nFROM novels\nWHERE url = ? AND source = ?", 2,
    {
      bindString(0, url)
      bindLong(1, source)
    },
  ) { cursor -> Novels.read(cursor, novelsAdapter) }

  /**
   * Every library entry, meaning a row with favorite = 1.
   */
  public fun getFavorites(): Query<Novels> = BoundQuery(
    driver, -84_339_301, arrayOf("novels"), "novels.sq:getFavorites",
    "SELECT ${Novels.COLUMNS}\nFROM novels\nWHERE favorite = 1", 0, {},
  ) { cursor -> Novels.read(cursor, novelsAdapter) }

  /**
   * Library entries limited to one source.
   */
  public fun getFavoriteBySourceId(source: Long): Query<Novels> = BoundQuery(
    driver, 1_457_002_388, arrayOf("novels"), "novels.sq:getFavoriteBySourceId",
    "SELECT ${Novels.COLUMNS}\nFROM novels\nWHERE favorite = 1 AND source = ?", 1, { bindLong(0, source) },
  ) { cursor -> Novels.read(cursor, novelsAdapter) }

  /**
   * Every SET uses coalesce, so a null argument leaves that column as it is.
   */
  public fun update(
    source: Long?,
    url: String?,
    author: String?,
    description: String?,
    notes: String?,
    genre: List<String>?,
    title: String?,
    status: Long?,
    thumbnailUrl: String?,
    favorite: Boolean?,
    lastUpdate: Long?,
    nextUpdate: Long?,
    initialized: Boolean?,
    viewer: Long?,
    chapterFlags: Long?,
    coverLastModified: Long?,
    dateAdded: Long?,
    updateStrategy: UpdateStrategy?,
    calculateInterval: Long?,
    version: Long?,
    isSyncing: Long?,
    pinned: Boolean?,
    novelId: Long,
  ) {
    // Because each SET uses coalesce, this update cannot write NULL into a column: passing
    // lastUpdate = null keeps the stored last_update. There are 22 SET placeholders plus the _id
    // at the end, 23 in total.
    driver.execute(1_030_476_511, """
        |UPDATE novels SET
        |    source = coalesce(?, source),
        |    url = coalesce(?, url),
        |    author = coalesce(?, author),
        |    description = coalesce(?, description),
        |    notes = coalesce(?, notes),
        |    genre = coalesce(?, genre),
        |    title = coalesce(?, title),
        |    status = coalesce(?, status),
        |    thumbnail_url = coalesce(?, thumbnail_url),
        |    favorite = coalesce(?, favorite),
        |    last_update = coalesce(?, last_update),
        |    next_update = coalesce(?, next_update),
        |    initialized = coalesce(?, initialized),
        |    viewer = coalesce(?, viewer),
        |    chapter_flags = coalesce(?, chapter_flags),
        |    cover_last_modified = coalesce(?, cover_last_modified),
        |    date_added = coalesce(?, date_added),
        |    update_strategy = coalesce(?, update_strategy),
        |    calculate_interval = coalesce(?, calculate_interval),
        |    version = coalesce(?, version),
        |    is_syncing = coalesce(?, is_syncing),
        |    pinned = coalesce(?, pinned)
        |WHERE _id = ?
        """.trimMargin(), 23) {
      // The binds run from source at 0 to pinned at 21, and novelId takes 22 in the WHERE clause.
      var i = 0
      bindLong(i++, source)
      bindString(i++, url)
      bindString(i++, author)
      bindString(i++, description)
      bindString(i++, notes)
      bindString(i++, genre?.let { novelsAdapter.genreAdapter.encode(it) })
      bindString(i++, title)
      bindLong(i++, status)
      bindString(i++, thumbnailUrl)
      bindBoolean(i++, favorite)
      bindLong(i++, lastUpdate)
      bindLong(i++, nextUpdate)
      bindBoolean(i++, initialized)
      bindLong(i++, viewer)
      bindLong(i++, chapterFlags)
      bindLong(i++, coverLastModified)
      bindLong(i++, dateAdded)
      // The strategy is encoded only when present, so a null reaches coalesce and keeps the stored
      // value.
      bindLong(i++, updateStrategy?.let { novelsAdapter.update_strategyAdapter.encode(it) })
      bindLong(i++, calculateInterval)
      bindLong(i++, version)
      bindLong(i++, isSyncing)
      bindBoolean(i++, pinned)
      bindLong(i, novelId)
    }
    // One notification covers the whole change, whichever columns it touched.
    notifyQueries(1_030_476_511) { emit -> emit("novels") }
  }

  // Library counts and lookups of the achievements engine (RuleContextImpl, DiversityAchievementChecker).

  public fun countLibrary(): Query<Long> = Query(-1974316195, arrayOf("novels"), driver, "novels.sq", "getLibraryCount",
      "SELECT COUNT(*)\nFROM novels\nWHERE favorite = 1") { cursor -> cursor.getLong(0)!! }

  /**
   * Counts only library entries whose status is 2.
   */
  public fun countCompleted(): Query<Long> = Query(-1952877963, arrayOf("novels"), driver, "novels.sq", "getCompletedCount",
      "SELECT COUNT(*) FROM novels\nWHERE favorite = 1\nAND status = 2") { cursor -> cursor.getLong(0)!! }

  /**
   * Counts only library entries whose status is 1.
   */
  public fun getOngoingCount(): Query<Long> = Query(-1952877953, arrayOf("novels"), driver, "novels.sq", "getOngoingCount",
      "SELECT COUNT(*) FROM novels\nWHERE favorite = 1\nAND status = 1") { cursor -> cursor.getLong(0)!! }

  /** Sources that the library's entries come from. */
  public fun countLibrarySources(): Query<Long> = Query(-1952877943, arrayOf("novels"), driver, "novels.sq", "countLibrarySources",
      "SELECT COUNT(DISTINCT source) FROM novels\nWHERE favorite = 1") { cursor -> cursor.getLong(0)!! }

  /** Whether a library title holds [term], both lowered. */
  public fun searchLibraryByTitle(term: String): Query<Boolean> = data.BoundQuery(
    driver, 1124958369, arrayOf("novels"), "novels.sq:hasLibraryTitleLike",
    "SELECT EXISTS(\n    SELECT 1\n    FROM novels\n    WHERE favorite = 1\n    AND LOWER(title) LIKE '%' || LOWER(?) || '%'\n    LIMIT 1\n)",
    1, { bindString(0, term) },
  ) { cursor -> cursor.getLong(0)!! == 1L }

  /** Whether a completed library entry has at least [minChapters] novel_chapters. */
  public fun getCompletedWithMinChapters(minChapters: Long): Query<Boolean> = data.BoundQuery(
    driver, -1952877933, arrayOf("novels", "novel_chapters"), "novels.sq:hasCompletedWithMinChapters",
    "SELECT EXISTS(\n    SELECT 1\n    FROM novels M\n    WHERE M.favorite = 1 AND M.status = 2\n    AND (SELECT COUNT(*) FROM novel_chapters C WHERE C.novel_id = M._id) >= ?\n)",
    1, { bindLong(0, minChapters) },
  ) { cursor -> cursor.getLong(0)!! == 1L }

  /**
   * Yields one decoded list per library entry. Rows without genres are dropped in SQL, so the `!!`
   * holds, and callers get a list of lists to flatten themselves.
   */
  public fun getLibraryGenres(): Query<List<String>> = Query(-1_952_877_923, arrayOf("novels"), driver, "novels.sq",
      "getLibraryGenres", "SELECT genre\nFROM novels\nWHERE favorite = 1 AND genre IS NOT NULL") { cursor ->
    novelsAdapter.genreAdapter.decode(cursor.getString(0)!!)
  }

  /** The sources of the library's entries, each with how many it holds (the novel Migration page). */
  public fun getSourceIdWithFavoriteCount(): Query<GetSourceIdWithFavoriteCount> =
    Query(-1_262_407_141, arrayOf("novels"), driver, "novels.sq", "getSourceIdWithFavoriteCount",
      "SELECT source, count(*)\nFROM novels\nWHERE favorite = 1\nGROUP BY source") { cursor ->
      GetSourceIdWithFavoriteCount(cursor.getLong(0)!!, cursor.getLong(1)!!)
    }

  // The clear-database screen: the non-library entries by source, and their removal.

  public fun <T : Any> getSourceIdsWithNonLibraryNovel(mapper: (source: Long, novel_count: Long) -> T): Query<T> =
    Query(-1_262_407_131, arrayOf("novels"), driver, "novels.sq", "getSourceIdsWithNonLibraryNovel",
      "SELECT source, COUNT(*) AS novel_count\nFROM novels\nWHERE favorite = 0\nGROUP BY source") { cursor ->
      mapper(cursor.getLong(0)!!, cursor.getLong(1)!!)
    }

  /** Deletes the non-library novel of [sourceIds] with their history, chapters and category links. */
  public fun deleteNovelsNotInLibraryBySourceIds(sourceIds: Collection<Long>) {
    // createArguments builds one parenthesised placeholder per source id. Every statement below
    // runs this subquery again, which is why it is stored once as a string.
    val doomed = "SELECT _id FROM novels WHERE favorite = 0 AND source IN ${createArguments(sourceIds.size)}"
    // The order matters: each DELETE finds its rows through the novels rows that doomed still
    // matches. History goes first through the chapters, then the chapters and the category links,
    // and the novels rows last; removing the novels first would leave the earlier statements
    // matching nothing. Each statement binds the same ids at indexes 0 to size − 1.
    listOf(
      "DELETE FROM novel_history WHERE chapter_id IN (SELECT _id FROM novel_chapters WHERE novel_id IN ($doomed))",
      "DELETE FROM novel_chapters WHERE novel_id IN ($doomed)",
      "DELETE FROM novels_categories WHERE novel_id IN ($doomed)",
      "DELETE FROM novels WHERE _id IN ($doomed)",
    ).forEach { sql -> driver.execute(null, sql, sourceIds.size) { sourceIds.forEachIndexed { i, id -> bindLong(i, id) } } }
    // All four tables are notified because rows in each of them may have been deleted.
    notifyQueries(-1_262_407_132) { emit ->
      emit("novel_history")
      emit("novel_chapters")
      emit("novels_categories")
      emit("novels")
    }
  }

  /** The source and url of every stored novel (the restorer sorts new entries by them). */
  public fun getAllNovelSourceAndUrl(): Query<Pair<Long, String>> = Query(-1_262_407_121, arrayOf("novels"), driver,
    "novels.sq", "getAllNovelSourceAndUrl", "SELECT source, url\nFROM novels") { cursor ->
    cursor.getLong(0)!! to cursor.getString(1)!!
  }
}
