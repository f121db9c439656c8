/*
 * Reads and writes the chapters table of an SQLite database through an Android SQLDelight driver.
 * The read methods return Query objects built by private inner query classes. Each class binds its
 * parameters, runs its SELECT when executed and turns each cursor row into a caller-chosen value
 * through a mapper; each registers its listeners under the "chapters" table key. The write methods
 * run their statement directly on the driver, then call notifyQueries with "chapters" so that
 * listeners on that table learn results may have changed. A mapper receives the columns in the
 * order the SELECT lists them.
 */
package data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

/**
 * The driver goes to TransacterImpl, which makes it available to these methods and to the inner
 * query classes.
 */
class ChaptersQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  /**
   * Each cursor column is passed by position, so index 0 is _id and index 14 is is_syncing,
   * matching the SELECT in GetChapterByIdQuery. Every column except scanlator (index 4) is forced
   * non-null with !!, so a NULL in any other column throws when the row is mapped. A missing id
   * yields no rows.
   */
  public fun <T : Any> getChapterById(id: Long, mapper: (
    _id: Long,
    manga_id: Long,
    url: String,
    name: String,
    scanlator: String?,
    read: Boolean,
    bookmark: Boolean,
    last_page_read: Long,
    chapter_number: Double,
    source_order: Long,
    date_fetch: Long,
    date_upload: Long,
    last_modified_at: Long,
    version: Long,
    is_syncing: Long,
  ) -> T): app.cash.sqldelight.Query<T> = GetChapterByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!
    )
  }

  /**
   * Passes the Chapters constructor as the mapper, so each row becomes a Chapters built from the
   * fifteen columns in order.
   */
  public fun getChapterById(id: Long): app.cash.sqldelight.Query<Chapters> = getChapterById(id, ::Chapters)

  /** The chapters of one manga, in the source's order. */
  public fun getChaptersByMangaId(manga_id: Long): app.cash.sqldelight.Query<Chapters> = BoundQuery(
    driver, 1_437_207_113, arrayOf("chapters"), "chapters.sq:getChaptersByMangaId", """
    |SELECT _id, manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, last_modified_at, version, is_syncing
    |FROM chapters
    |WHERE manga_id = ?
    |ORDER BY source_order
    """.trimMargin(), 1, { bindLong(0, manga_id) },
  ) { cursor ->
    Chapters(
      cursor.getLong(0)!!, cursor.getLong(1)!!, cursor.getString(2)!!, cursor.getString(3)!!, cursor.getString(4),
      cursor.getBoolean(5)!!, cursor.getBoolean(6)!!, cursor.getLong(7)!!, cursor.getDouble(8)!!, cursor.getLong(9)!!,
      cursor.getLong(10)!!, cursor.getLong(11)!!, cursor.getLong(12)!!, cursor.getLong(13)!!, cursor.getLong(14)!!,
    )
  }

  /**
   * A row matches only when both the url and the manga id match. The cursor-to-mapper column
   * mapping is the same as in getChapterById.
   */
  public fun <T : Any> getChapterByUrlAndMangaId(
    chapterUrl: String,
    mangaId: Long,
    mapper: (
      _id: Long,
      manga_id: Long,
      url: String,
      name: String,
      scanlator: String?,
      read: Boolean,
      bookmark: Boolean,
      last_page_read: Long,
      chapter_number: Double,
      source_order: Long,
      date_fetch: Long,
      date_upload: Long,
      last_modified_at: Long,
      version: Long,
      is_syncing: Long,
    ) -> T,
  ): app.cash.sqldelight.Query<T> = GetChapterByUrlAndMangaIdQuery(chapterUrl, mangaId) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!
    )
  }

  /**
   * Returns one row per chapter of the manga, with no DISTINCT, so repeats and nulls come through.
   * For example, chapters with scanlators A, A and NULL give A, A and null.
   */
  public fun <T : Any> getScanlatorsByMangaId(manga_id: Long, mapper: (scanlator: String?) -> T): app.cash.sqldelight.Query<T> = GetScanlatorsByMangaIdQuery(manga_id) { cursor ->
    mapper(cursor.getString(0))
  }

  /** Deletes the chapters with the given ids (the ones a source no longer lists). */
  public fun removeChaptersWithIds(chapterIds: Collection<Long>) {
    // createArguments turns the count into a parenthesised list of that many placeholders, so
    // three ids give three question marks.
    val idsIndexes = createArguments(count = chapterIds.size)
    // The identifier is null because the SQL text changes with the number of ids, so there is no
    // single statement for the driver to cache under one key.
    driver.execute(null, "DELETE FROM chapters WHERE _id IN $idsIndexes", chapterIds.size) {
      // Placeholders are bound in the collection's iteration order, and the index runs from 0 up
      // to size minus 1.
      chapterIds.forEachIndexed { index, id -> bindLong(index, id) }
    }
    // Runs after the delete, so any listener on the chapters table sees the rows already gone.
    notifyQueries(-1158563251) { emit ->
      emit("chapters")
    }
  }

  /**
   * The caller supplies twelve values. last_modified_at and is_syncing are written as the literal
   * 0, which is why fourteen columns need only twelve placeholders.
   */
  public fun insert(
    manga_id: Long,
    url: String,
    name: String,
    scanlator: String?,
    read: Boolean,
    bookmark: Boolean,
    last_page_read: Long,
    chapter_number: Double,
    source_order: Long,
    date_fetch: Long,
    date_upload: Long,
    version: Long,
  ) {
    // Binding indexes follow the column order in the INSERT, so version binds to index 11, the
    // last placeholder.
    driver.execute(
      identifier = 1777299197,
      sql = """
      |INSERT INTO chapters(manga_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order,date_fetch, date_upload, last_modified_at, version, is_syncing)
      |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0)
      """.trimMargin(),
      parameters = 12,
      binders = {
        bindLong(0, manga_id)
        bindString(1, url)
        bindString(2, name)
        bindString(3, scanlator)
        bindBoolean(4, read)
        bindBoolean(5, bookmark)
        bindLong(6, last_page_read)
        bindDouble(7, chapter_number)
        bindLong(8, source_order)
        bindLong(9, date_fetch)
        bindLong(10, date_upload)
        bindLong(11, version)
      },
    )
    // Runs after the insert completes, so queries on chapters re-run and pick up the new row.
    notifyQueries(1777299197) { emit ->
      emit("chapters")
    }
  }

  /**
   * Every field argument is nullable, and passing null keeps that column's current value. For
   * example, update(read = true, all others null, id = 5) changes only read on row 5. For the same
   * reason, this method cannot set scanlator back to NULL, and it never touches last_modified_at.
   */
  public fun update(
    manga_id: Long?,
    url: String?,
    name: String?,
    scanlator: String?,
    read: Boolean?,
    bookmark: Boolean?,
    last_page_read: Long?,
    chapter_number: Double?,
    source_order: Long?,
    date_fetch: Long?,
    date_upload: Long?,
    version: Long?,
    is_syncing: Long?,
    id: Long,
  ) {
    // The fourteen placeholders are the thirteen coalesce values followed by the _id in the WHERE
    // clause, bound in that order.
    driver.execute(
      identifier = 2122245389,
      sql = """
      |UPDATE chapters
      |SET manga_id = coalesce(?, manga_id),
      |    url = coalesce(?, url),
      |    name = coalesce(?, name),
      |    scanlator = coalesce(?, scanlator),
      |    read = coalesce(?, read),
      |    bookmark = coalesce(?, bookmark),
      |    last_page_read = coalesce(?, last_page_read),
      |    chapter_number = coalesce(?, chapter_number),
      |    source_order = coalesce(?, source_order),
      |    date_fetch = coalesce(?, date_fetch),
      |    date_upload = coalesce(?, date_upload),
      |    version = coalesce(?, version),
      |    is_syncing = coalesce(?, is_syncing)
      |WHERE _id = ?
      """.trimMargin(),
      parameters = 14,
      binders = {
        bindLong(0, manga_id)
        bindString(1, url)
        bindString(2, name)
        bindString(3, scanlator)
        bindBoolean(4, read)
        bindBoolean(5, bookmark)
        bindLong(6, last_page_read)
        bindDouble(7, chapter_number)
        bindLong(8, source_order)
        bindLong(9, date_fetch)
        bindLong(10, date_upload)
        bindLong(11, version)
        bindLong(12, is_syncing)
        bindLong(13, id)
      },
    )
    // Runs after the update, so queries on chapters re-run.
    notifyQueries(2122245389) { emit ->
      emit("chapters")
    }
  }

  /**
   * This is an inner class so it can reach the enclosing class's driver. The id is kept to bind
   * each time the query executes.
   */
  private inner class GetChapterByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * The listener is keyed by the table name, so it fires for any write that emits "chapters",
     * not only writes to this id.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chapters", listener = listener)
    }

    /**
     * Must be given the same listener that was added, under the same table key, for it to be
     * removed.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chapters", listener = listener)
    }

    /**
     * Re-runs the SELECT on every execution. The column order here fixes the cursor indexes the
     * mapper reads.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -1495151411,
      sql = """
      |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing
      |FROM chapters
      |WHERE _id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindLong(0, id)
      },
    )

    /**
     * Gives the query a readable label.
     */
    override fun toString(): String = "chapters.sq:getChapterById"
  }

  /**
   * Holds both the url and the manga id so the two can be bound on each execution.
   */
  private inner class GetChapterByUrlAndMangaIdQuery<out T : Any>(
    public val chapterUrl: String,
    public val mangaId: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers the listener under the chapters table key, the same key the write methods emit.
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chapters", listener = listener)
    }

    /**
     * Removes a listener that was added under the chapters key.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chapters", listener = listener)
    }

    /**
     * The url binds to index 0 and the manga id to index 1, following the order of the WHERE
     * clause.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -85582347,
      sql = """
      |SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing
      |FROM chapters
      |WHERE url = ?
      |AND manga_id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 2,
      binders = {
        bindString(0, chapterUrl)
        bindLong(1, mangaId)
      },
    )

    /**
     * Gives the query a readable label.
     */
    override fun toString(): String = "chapters.sq:getChapterByUrlAndMangaId"
  }

  /**
   * Binds the manga id on each execution. The mapper receives only the single scanlator column.
   */
  private inner class GetScanlatorsByMangaIdQuery<out T : Any>(
    public val manga_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registers under the chapters table key, so scanlator results refresh after any write that
     * emits "chapters".
     */
    override fun addListener(listener: Query.Listener) {
      driver.addListener("chapters", listener = listener)
    }

    /**
     * Removes a listener that was added under the chapters key.
     */
    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("chapters", listener = listener)
    }

    /**
     * Selects only the scanlator column, so the mapper reads index 0.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = driver.executeQuery(
      identifier = -1713326440,
      sql = """
      |SELECT scanlator
      |FROM chapters
      |WHERE manga_id = ?
      """.trimMargin(),
      mapper = mapper,
      parameters = 1,
      binders = {
        bindLong(0, manga_id)
      },
    )

    /**
     * Gives the query a readable label.
     */
    override fun toString(): String = "chapters.sq:getScanlatorsByMangaId"
  }

  /** Chapters marked read (achievements engine). */
  public fun countRead(): Query<Long> = Query(894_958_599, arrayOf("chapters"), driver, "chapters.sq", "countRead",
      "SELECT COUNT(*) FROM chapters WHERE read = 1") { cursor -> cursor.getLong(0)!! }
}
