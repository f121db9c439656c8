/*
 * Wraps SQLite statements on the mangas table as SQLDelight queries and writes, plus a few that
 * also touch chapters, history, category links and an updates view. Reads return Query objects
 * that map each cursor row by column position, passing list and enum columns through the decoders
 * of the Mangas.Adapter. Writes bind their parameters in placeholder order and then call
 * notifyQueries with the table keys they touched. Each query registers its listeners on table keys
 * such as "mangas", so any write that emits a key makes the live queries on that key re-run.
 * Besides single-entry reads and writes, it offers library counts and existence checks filtered on
 * favorite = 1, and a multi-table delete of non-library entries by source.
 */
package data

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * Extends TransacterImpl, so callers can group these statements in transactions and notifyQueries
 * reaches the driver's listeners; mangasAdapter supplies the genre, custom_genre and
 * update_strategy converters used by the reads and writes below.
 */
public class MangasQueries(
  driver: SqlDriver,
  public val mangasAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /**
   * Only favourite rows with a non-null genre are selected, so the !! on column 0 holds. Each row
   * yields one decoded list, and there is no DISTINCT, so two library entries with equal genre
   * text give two equal lists.
   */
  public fun getLibraryGenres(): Query<List<String>> = Query(1_311_557_234, arrayOf("mangas"), driver,
      "mangas.sq", "getLibraryGenres",
      "SELECT genre\nFROM mangas\nWHERE favorite = 1 AND genre IS NOT NULL") { cursor ->
    mangasAdapter.genreAdapter.decode(cursor.getString(0)!!)
  }

  /**
   * Reads the columns of SELECT mangas.* by position, so the mapping depends on the table's column
   * order: pinned comes from column 26 though it is the 13th argument, and version and is_syncing
   * come from columns 23 and 24. Each !! throws a NullPointerException if that column is null,
   * while genre and custom_genre are decoded only when present. Nothing runs until the returned
   * query is executed or observed.
   */
  public fun <T : Any> getMangaById(id: Long, mapper: (
    _id: Long,
    source: Long,
    url: String,
    artist: String?,
    author: String?,
    description: String?,
    notes: String,
    genre: List<String>?,
    title: String,
    status: Long,
    thumbnail_url: String?,
    favorite: Boolean,
    pinned: Boolean,
    last_update: Long?,
    next_update: Long?,
    initialized: Boolean,
    viewer: Long,
    chapter_flags: Long,
    cover_last_modified: Long,
    date_added: Long,
    update_strategy: UpdateStrategy,
    calculate_interval: Long,
    last_modified_at: Long,
    version: Long,
    is_syncing: Long,
    rating: Double,
    custom_title: String?,
    custom_artist: String?,
    custom_author: String?,
    custom_description: String?,
    custom_genre: List<String>?,
    custom_status: Long?,
  ) -> T): GetMangaByIdQuery<T> = GetMangaByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)?.let { mangasAdapter.genreAdapter.decode(it) },
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(26)!!,
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getBoolean(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      mangasAdapter.update_strategyAdapter.decode(cursor.getLong(19)!!),
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24)!!,
      cursor.getDouble(25)!!,
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31)?.let { mangasAdapter.custom_genreAdapter.decode(it) },
      cursor.getLong(32)
    )
  }

  /**
   * Passes the Mangas constructor as the mapper, so it compiles only while that class takes the
   * same 32 parameters in the same order.
   */
  public fun getMangaById(id: Long): GetMangaByIdQuery<Mangas> = getMangaById(id, ::Mangas)

  /**
   * Uses the same positional row mapping as getMangaById but matches on both url and source; the
   * SQL has no LIMIT, so every row with that pair is mapped.
   */
  public fun <T : Any> getMangaByUrlAndSource(
    url: String,
    source: Long,
    mapper: (
      _id: Long,
      source: Long,
      url: String,
      artist: String?,
      author: String?,
      description: String?,
      notes: String,
      genre: List<String>?,
      title: String,
      status: Long,
      thumbnail_url: String?,
      favorite: Boolean,
      pinned: Boolean,
      last_update: Long?,
      next_update: Long?,
      initialized: Boolean,
      viewer: Long,
      chapter_flags: Long,
      cover_last_modified: Long,
      date_added: Long,
      update_strategy: UpdateStrategy,
      calculate_interval: Long,
      last_modified_at: Long,
      version: Long,
      is_syncing: Long,
      rating: Double,
      custom_title: String?,
      custom_artist: String?,
      custom_author: String?,
      custom_description: String?,
      custom_genre: List<String>?,
      custom_status: Long?,
    ) -> T,
  ): GetMangaByUrlAndSourceQuery<T> = GetMangaByUrlAndSourceQuery(url, source) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6)!!,
      cursor.getString(7)?.let { mangasAdapter.genreAdapter.decode(it) },
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(26)!!,
      cursor.getLong(12),
      cursor.getLong(13),
      cursor.getBoolean(14)!!,
      cursor.getLong(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      mangasAdapter.update_strategyAdapter.decode(cursor.getLong(19)!!),
      cursor.getLong(20)!!,
      cursor.getLong(21)!!,
      cursor.getLong(23)!!,
      cursor.getLong(24)!!,
      cursor.getDouble(25)!!,
      cursor.getString(27),
      cursor.getString(28),
      cursor.getString(29),
      cursor.getString(30),
      cursor.getString(31)?.let { mangasAdapter.custom_genreAdapter.decode(it) },
      cursor.getLong(32)
    )
  }

  /**
   * Adds one entry without binding _id, so SQLite assigns it and the caller reads it back with
   * selectLastInsertedRowId. last_modified_at and is_syncing are not parameters: the SQL writes
   * the literal 0 into both.
   */
  public fun insert(
    source: Long,
    url: String,
    artist: String?,
    author: String?,
    description: String?,
    notes: String,
    genre: List<String>?,
    title: String,
    status: Long,
    thumbnail_url: String?,
    favorite: Boolean,
    pinned: Boolean,
    last_update: Long?,
    next_update: Long?,
    initialized: Boolean,
    viewer: Long,
    chapter_flags: Long,
    cover_last_modified: Long,
    date_added: Long,
    update_strategy: UpdateStrategy,
    calculate_interval: Long,
    version: Long,
    rating: Double,
  ) {
    // The 23 is the number of ? placeholders, that is, the 25 listed columns minus the two literal
    // zeros; the same identifier is passed to notifyQueries below.
    driver.execute(-1_689_811_658, """
        |INSERT INTO mangas(source, url, artist, author, description, notes, genre, title, status, thumbnail_url, favorite, pinned, last_update, next_update, initialized, viewer, chapter_flags, cover_last_modified, date_added, update_strategy, calculate_interval, last_modified_at, version, is_syncing, rating)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0, ?)
        """.trimMargin(), 23) {
          // Placeholders are bound from index 0 in column order, so adding or moving a column
          // means changing the SQL and this sequence together.
          var parameterIndex = 0
          bindLong(parameterIndex++, source)
          bindString(parameterIndex++, url)
          bindString(parameterIndex++, artist)
          bindString(parameterIndex++, author)
          bindString(parameterIndex++, description)
          bindString(parameterIndex++, notes)
          // A null genre stays SQL NULL; a list is encoded by the same genreAdapter whose decode
          // the readers use.
          bindString(parameterIndex++, genre?.let { mangasAdapter.genreAdapter.encode(it) })
          bindString(parameterIndex++, title)
          bindLong(parameterIndex++, status)
          bindString(parameterIndex++, thumbnail_url)
          bindBoolean(parameterIndex++, favorite)
          bindBoolean(parameterIndex++, pinned)
          bindLong(parameterIndex++, last_update)
          bindLong(parameterIndex++, next_update)
          bindBoolean(parameterIndex++, initialized)
          bindLong(parameterIndex++, viewer)
          bindLong(parameterIndex++, chapter_flags)
          bindLong(parameterIndex++, cover_last_modified)
          bindLong(parameterIndex++, date_added)
          // The enum is stored as the Long that update_strategyAdapter.encode returns.
          bindLong(parameterIndex++, mangasAdapter.update_strategyAdapter.encode(update_strategy))
          bindLong(parameterIndex++, calculate_interval)
          // version fills the 22nd placeholder, because the literal 0 for last_modified_at takes
          // the column slot between calculate_interval and version.
          bindLong(parameterIndex++, version)
          // rating is the 23rd and last placeholder; the is_syncing slot before it is the second
          // literal 0.
          bindDouble(parameterIndex++, rating)
        }
    // Emitting "mangas" makes every live query registered on that key, such as GetMangaByIdQuery
    // and the library counts, re-run.
    notifyQueries(-1_689_811_658) { emit ->
      emit("mangas")
    }
  }

  /**
   * Registers no table keys, so it never refreshes on its own. SQLite's last_insert_rowid is per
   * connection, so it returns the new id only when run on the same connection right after insert,
   * for example inside one transaction.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> = Query(-540_460_818, driver, "mangas.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()")
      { cursor ->
    cursor.getLong(0)!!
  }

  /**
   * Partial update: each column value is wrapped in coalesce, so a null argument keeps the stored
   * value. For example, a call with only title = "X" and id = 5 changes just row 5's title. It
   * follows that no column can be set to NULL here. genre and update_strategy arrive already
   * encoded, as String and Long, unlike in insert, and last_modified_at and the custom_ columns
   * are left alone.
   */
  public fun update(
    source: Long?,
    url: String?,
    artist: String?,
    author: String?,
    description: String?,
    notes: String?,
    genre: String?,
    title: String?,
    status: Long?,
    thumbnail_url: String?,
    favorite: Boolean?,
    pinned: Boolean?,
    last_update: Long?,
    next_update: Long?,
    initialized: Boolean?,
    viewer: Long?,
    chapter_flags: Long?,
    cover_last_modified: Long?,
    date_added: Long?,
    update_strategy: Long?,
    calculate_interval: Long?,
    version: Long?,
    is_syncing: Long?,
    rating: Double?,
    id: Long,
  ) {
    // There are 25 placeholders: 24 coalesce values, then the _id in the WHERE clause. If no row
    // has that id, nothing changes and no error is raised, but the listeners are still notified.
    driver.execute(-1_344_865_466, """
        |UPDATE mangas SET
        |    source = coalesce(?, source),
        |    url = coalesce(?, url),
        |    artist = coalesce(?, artist),
        |    author = coalesce(?, author),
        |    description = coalesce(?, description),
        |    notes = coalesce(?, notes),
        |    genre = coalesce(?, genre),
        |    title = coalesce(?, title),
        |    status = coalesce(?, status),
        |    thumbnail_url = coalesce(?, thumbnail_url),
        |    favorite = coalesce(?, favorite),
        |    pinned = coalesce(?, pinned),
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
        |    rating = coalesce(?, rating)
        |WHERE _id = ?
        """.trimMargin(), 25) {
          // The binding order mirrors the SET list; a null bound here becomes SQL NULL, which
          // coalesce replaces with the current column value.
          var parameterIndex = 0
          bindLong(parameterIndex++, source)
          bindString(parameterIndex++, url)
          bindString(parameterIndex++, artist)
          bindString(parameterIndex++, author)
          bindString(parameterIndex++, description)
          bindString(parameterIndex++, notes)
          // Bound as given, not through genreAdapter, so the caller must pass the same encoded
          // text that insert would store.
          bindString(parameterIndex++, genre)
          bindString(parameterIndex++, title)
          bindLong(parameterIndex++, status)
          bindString(parameterIndex++, thumbnail_url)
          bindBoolean(parameterIndex++, favorite)
          bindBoolean(parameterIndex++, pinned)
          bindLong(parameterIndex++, last_update)
          bindLong(parameterIndex++, next_update)
          bindBoolean(parameterIndex++, initialized)
          bindLong(parameterIndex++, viewer)
          bindLong(parameterIndex++, chapter_flags)
          bindLong(parameterIndex++, cover_last_modified)
          bindLong(parameterIndex++, date_added)
          // Raw Long, expected to be the value update_strategyAdapter.encode produces.
          bindLong(parameterIndex++, update_strategy)
          bindLong(parameterIndex++, calculate_interval)
          bindLong(parameterIndex++, version)
          bindLong(parameterIndex++, is_syncing)
          bindDouble(parameterIndex++, rating)
          // id is bound last because its placeholder is the last one in the SQL.
          bindLong(parameterIndex++, id)
        }
    notifyQueries(-1_344_865_466) { emit ->
      emit("mangas")
    }
  }

  /**
   * Unlike update, these six columns are assigned directly without coalesce, so every call writes
   * all of them and a null argument clears the stored override. The result of driver.execute is
   * returned as is.
   */
  public fun updateMetadata(
    custom_title: String?,
    custom_artist: String?,
    custom_author: String?,
    custom_description: String?,
    custom_genre: List<String>?,
    custom_status: Long?,
    id: Long,
  ): QueryResult<Long> = driver.execute(107_623_573, """
      |UPDATE mangas SET
      |    custom_title = ?,
      |    custom_artist = ?,
      |    custom_author = ?,
      |    custom_description = ?,
      |    custom_genre = ?,
      |    custom_status = ?
      |WHERE _id = ?
      """.trimMargin(), 7) {
        var parameterIndex = 0
        bindString(parameterIndex++, custom_title)
        bindString(parameterIndex++, custom_artist)
        bindString(parameterIndex++, custom_author)
        bindString(parameterIndex++, custom_description)
        // A null list clears custom_genre; otherwise custom_genreAdapter encodes it, the same
        // adapter whose decode the readers use.
        bindString(parameterIndex++, custom_genre?.let { mangasAdapter.custom_genreAdapter.encode(it) })
        bindLong(parameterIndex++, custom_status)
        bindLong(parameterIndex++, id)
      }.also {
        // Runs inside also, after the statement, so listeners on "mangas" re-query only once the
        // new values are written.
        notifyQueries(107_623_573) { emit ->
          emit("mangas")
        }
      }

  /**
   * Keeps the id that execute binds; the mapper from getMangaById turns each cursor row into T,
   * and observers re-execute the query when notified.
   */
  public inner class GetMangaByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Because the listener is keyed on the whole "mangas" table, a write to any entry notifies it,
     * not only a write to this id.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mangas", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mangas", listener = listener)
    }

    /**
     * One placeholder, bound to id at index 0; an unknown id yields no rows.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-1_449_148_977, """
        |SELECT mangas.*
        |FROM mangas
        |WHERE _id = ?
        """.trimMargin(), mapper, 1) {
          bindLong(0, id)
        }

    override fun toString(): String = "mangas.sq:getMangaById"
  }

  /**
   * Keeps url and source, which execute binds into the WHERE clause in that order.
   */
  public inner class GetMangaByUrlAndSourceQuery<out T : Any>(
    public val url: String,
    public val source: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("mangas", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("mangas", listener = listener)
    }

    /**
     * Two placeholders: url at index 0 and source at index 1, in their WHERE order; url is
     * compared exactly, not with LIKE.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(-780_245_832, """
        |SELECT mangas.*
        |FROM mangas
        |WHERE url = ? AND source = ?
        """.trimMargin(), mapper, 2) {
          bindString(0, url)
          bindLong(1, source)
        }

    override fun toString(): String = "mangas.sq:getMangaByUrlAndSource"
  }

  /** Rows of updatesView (library chapters fetched after the manga was added) fetched after [after], newest first. */
  public fun <T : Any> getUpdatesAfter(
    after: Long,
    mapper: (mangaId: Long, mangaTitle: String, chapterId: Long, chapterName: String, read: Boolean, source: Long, favorite: Boolean, thumbnailUrl: String?, coverLastModified: Long, dateFetch: Long) -> T,
  ): Query<T> = BoundQuery(
    driver, 1_906_377_201, arrayOf("mangas", "chapters"), "updatesView.sq:getUpdatesAfter",
    "SELECT mangaId, mangaTitle, chapterId, chapterName, read, source, favorite, thumbnailUrl, coverLastModified, datefetch\nFROM updatesView\nWHERE datefetch > ?\nORDER BY datefetch DESC",
    1, { bindLong(0, after) },
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!, cursor.getBoolean(4)!!,
      cursor.getLong(5)!!, cursor.getBoolean(6)!!, cursor.getString(7), cursor.getLong(8)!!, cursor.getLong(9)!!,
    )
  }

  // Library counts and lookups of the achievements engine (RuleContextImpl, DiversityAchievementChecker).

  public fun countLibrary(): Query<Long> = Query(-1208007251, arrayOf("mangas"), driver, "mangas.sq", "getLibraryCount",
      "SELECT COUNT(*)\nFROM mangas\nWHERE favorite = 1") { cursor -> cursor.getLong(0)!! }

  /**
   * Counts favourites whose status equals 2. COUNT(*) returns 0 rather than NULL when nothing
   * matches, so the !! on the single row holds.
   */
  public fun countCompleted(): Query<Long> = Query(1059881901, arrayOf("mangas"), driver, "mangas.sq", "getCompletedCount",
      "SELECT COUNT(*) FROM mangas\nWHERE favorite = 1\nAND status = 2") { cursor -> cursor.getLong(0)!! }

  /**
   * Same shape as countCompleted but with status 1; favourites with any other status are counted
   * by neither.
   */
  public fun getOngoingCount(): Query<Long> = Query(1059881911, arrayOf("mangas"), driver, "mangas.sq", "getOngoingCount",
      "SELECT COUNT(*) FROM mangas\nWHERE favorite = 1\nAND status = 1") { cursor -> cursor.getLong(0)!! }

  /** Sources that the library's entries come from. */
  public fun countLibrarySources(): Query<Long> = Query(1059881921, arrayOf("mangas"), driver, "mangas.sq", "countLibrarySources",
      "SELECT COUNT(DISTINCT source) FROM mangas\nWHERE favorite = 1") { cursor -> cursor.getLong(0)!! }

  /** Whether a library title holds [term], both lowered. */
  public fun getLibraryTitleLike(term: String): Query<Boolean> = data.BoundQuery(
    driver, 291031793, arrayOf("mangas"), "mangas.sq:hasLibraryTitleLike",
    "SELECT EXISTS(\n    SELECT 1\n    FROM mangas\n    WHERE favorite = 1\n    AND LOWER(title) LIKE '%' || LOWER(?) || '%'\n    LIMIT 1\n)",
    1, { bindString(0, term) },
  ) { cursor -> cursor.getLong(0)!! == 1L }

  /** Whether a completed library entry has at least [minChapters] chapters. */
  public fun getCompletedWithMinChapters(minChapters: Long): Query<Boolean> = data.BoundQuery(
    driver, 1059881931, arrayOf("mangas", "chapters"), "mangas.sq:hasCompletedWithMinChapters",
    "SELECT EXISTS(\n    SELECT 1\n    FROM mangas M\n    WHERE M.favorite = 1 AND M.status = 2\n    AND (SELECT COUNT(*) FROM chapters C WHERE C.manga_id = M._id) >= ?\n)",
    1, { bindLong(0, minChapters) },
  ) { cursor -> cursor.getLong(0)!! == 1L }

  // The clear-database screen: the non-library entries by source, and their removal.

  public fun <T : Any> getSourceIdsWithNonLibraryManga(mapper: (source: Long, manga_count: Long) -> T): Query<T> =
    Query(-1_262_407_111, arrayOf("mangas"), driver, "mangas.sq", "getSourceIdsWithNonLibraryManga",
      "SELECT source, COUNT(*) AS manga_count\nFROM mangas\nWHERE favorite = 0\nGROUP BY source") { cursor ->
      mapper(cursor.getLong(0)!!, cursor.getLong(1)!!)
    }

  /** Deletes the non-library manga of [sourceIds] with their history, chapters and category links. */
  public fun deleteMangasNotInLibraryBySourceIds(sourceIds: Collection<Long>) {
    // Subquery text that picks the ids to remove: non-favourite rows of the given sources.
    // createArguments builds one placeholder per source id, so sourceIds of [3, 7] give a
    // parenthesised list of two placeholders, and each statement binds two values.
    val doomed = "SELECT _id FROM mangas WHERE favorite = 0 AND source IN ${createArguments(sourceIds.size)}"
    // Order matters: each statement re-runs the doomed subquery against mangas, so history goes
    // first (it reaches mangas through chapters), then chapters and category links, and the mangas
    // rows last. Deleting mangas earlier would leave the later subqueries matching nothing. Every
    // statement binds the same ids at indices 0 to n-1, since only the subquery has placeholders.
    // The null identifier keeps the driver from caching these statements, and this method opens no
    // transaction around the four.
    listOf(
      "DELETE FROM history WHERE chapter_id IN (SELECT _id FROM chapters WHERE manga_id IN ($doomed))",
      "DELETE FROM chapters WHERE manga_id IN ($doomed)",
      "DELETE FROM mangas_categories WHERE manga_id IN ($doomed)",
      "DELETE FROM mangas WHERE _id IN ($doomed)",
    ).forEach { sql -> driver.execute(null, sql, sourceIds.size) { sourceIds.forEachIndexed { i, id -> bindLong(i, id) } } }
    // A single notification covers all four tables, so queries on any of them re-run, including
    // getSourceIdsWithNonLibraryManga and the library counts.
    notifyQueries(-1_262_407_112) { emit ->
      emit("history")
      emit("chapters")
      emit("mangas_categories")
      emit("mangas")
    }
  }
}
