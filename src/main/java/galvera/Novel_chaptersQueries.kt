/*
 * Reads, inserts, updates and deletes rows of the novel_chapters SQLite table through an
 * AndroidSqliteDriver, turning each result row into a caller-supplied value or a Novel_chapters
 * object. getChapterById, getChapterByUrl and getScanlatorsByNovelId build private inner Query
 * subclasses that keep the bound argument, register listeners on novel_chapters and run their
 * SELECT only when executed. Each write runs one statement through driver.execute and then calls
 * notifyQueries naming novel_chapters, so listening queries learn that their data changed. The
 * column order in each chapter SELECT must match the cursor indices 0 to 15 that the mappers read.
 */
package galvera

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

/**
 * The driver is handed to TransacterImpl, which provides notifyQueries, createArguments and
 * transactions, and every statement here runs on that same driver.
 */
public class Novel_chaptersQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  /**
   * Hands the 16 columns of the row with this _id to mapper in SELECT order. read and bookmark are
   * stored as integers and become true for any nonzero value, e.g. 2. Each !! throws if that
   * column is NULL, and only scanlator (index 4) and date_upload_raw (index 12) may be NULL.
   */
  public fun <T : Any> getChapterById(id: Long, mapper: (
    _id: Long,
    novel_id: Long,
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
    date_upload_raw: String?,
    last_modified_at: Long,
    version: Long,
    is_syncing: Long,
  ) -> T): Query<T> = GetChapterByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!! != 0L,
      cursor.getLong(6)!! != 0L,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getString(12),
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!
    )
  }

  /**
   * Feeds the columns straight into Novel_chapters, so the data class's constructor order must
   * stay aligned with the mapper's parameter order.
   */
  public fun getChapterById(id: Long): Query<Novel_chapters> = getChapterById(id) { _id, novel_id,
      url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order,
      date_fetch, date_upload, date_upload_raw, last_modified_at, version, is_syncing ->
    Novel_chapters(
      _id,
      novel_id,
      url,
      name,
      scanlator,
      read,
      bookmark,
      last_page_read,
      chapter_number,
      source_order,
      date_fetch,
      date_upload,
      date_upload_raw,
      last_modified_at,
      version,
      is_syncing
    )
  }

  /**
   * Same mapping as getChapterById, but GetChapterByUrlQuery filters only on url, not on novel.
   */
  public fun <T : Any> getChapterByUrl(url: String, mapper: (
    _id: Long,
    novel_id: Long,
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
    date_upload_raw: String?,
    last_modified_at: Long,
    version: Long,
    is_syncing: Long,
  ) -> T): Query<T> = GetChapterByUrlQuery(url) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!! != 0L,
      cursor.getLong(6)!! != 0L,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getString(12),
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!
    )
  }

  /**
   * The third lambda parameter is named url_ because url is already this function's argument; url_
   * is the value read from the row.
   */
  public fun getChapterByUrl(url: String): Query<Novel_chapters> = getChapterByUrl(url) { _id,
      novel_id, url_, name, scanlator, read, bookmark, last_page_read, chapter_number,
      source_order, date_fetch, date_upload, date_upload_raw, last_modified_at, version, is_syncing
      ->
    Novel_chapters(
      _id,
      novel_id,
      url_,
      name,
      scanlator,
      read,
      bookmark,
      last_page_read,
      chapter_number,
      source_order,
      date_fetch,
      date_upload,
      date_upload_raw,
      last_modified_at,
      version,
      is_syncing
    )
  }

  /**
   * This returns one value per chapter row of the novel that has a non-NULL scanlator, so a
   * scanlator shared by many chapters repeats.
   */
  public fun getScanlatorsByNovelId(novel_id: Long): Query<String> = GetScanlatorsByNovelIdQuery(novel_id) { cursor ->
    cursor.getString(0)!!
  }

  /**
   * All chapters of a novel in source order. With applyScanlatorFilter, chapters whose scanlator
   * is excluded for the novel are left out; a NULL scanlator is never excluded.
   */
  public fun <T : Any> getChaptersByNovelId(
    novel_id: Long,
    applyScanlatorFilter: Boolean,
    mapper: (Long, Long, String, String, String?, Boolean, Boolean, Long, Double, Long, Long, Long, String?, Long, Long, Long) -> T,
  ): Query<T> = data.BoundQuery(driver, 1_206_358_731, arrayOf("novel_chapters", "novel_excluded_scanlators"),
      "novel_chapters.sq:getChaptersByNovelId", """
      |SELECT C._id, C.novel_id, C.url, C.name, C.scanlator, C.read, C.bookmark, C.last_page_read, C.chapter_number, C.source_order, C.date_fetch, C.date_upload, C.date_upload_raw, C.last_modified_at, C.version, C.is_syncing
      |FROM novel_chapters C
      |LEFT JOIN novel_excluded_scanlators ES
      |ON C.novel_id = ES.novel_id AND C.scanlator = ES.scanlator
      |WHERE C.novel_id = ? AND (? = 0 OR ES.scanlator IS NULL)
      |ORDER BY C.source_order
      """.trimMargin(), 2, {
        // Binds are 0-based positions of the ? marks. With the flag false, `? = 0` holds and every
        // chapter of the novel passes; with it true, only rows for which the LEFT JOIN found no
        // excluded scanlator pass. Take chapters by A, chapters by B and chapters without a
        // scanlator, with A excluded: true returns the B and unassigned chapters, and false
        // returns all three groups.
        bindLong(0, novel_id)
        bindBoolean(1, applyScanlatorFilter)
      }) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getLong(5)!! != 0L,
      cursor.getLong(6)!! != 0L,
      cursor.getLong(7)!!,
      cursor.getDouble(8)!!,
      cursor.getLong(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getString(12),
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
    )
  }

  /**
   * Adds one chapter from 13 caller values. last_modified_at and is_syncing are written as the
   * literal 0, and _id is not supplied.
   */
  public fun insert(
    novel_id: Long,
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
    date_upload_raw: String?,
    version: Long,
  ) {
    // The fixed identifier lets the driver cache the compiled statement between calls.
    driver.execute(-1722438216, """
        |INSERT INTO novel_chapters(novel_id, url, name, scanlator, read, bookmark, last_page_read, chapter_number, source_order, date_fetch, date_upload, date_upload_raw, last_modified_at, version, is_syncing)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0)
        """.trimMargin(), 13) {
          bindLong(0, novel_id)
          bindString(1, url)
          bindString(2, name)
          bindString(3, scanlator)
          // Booleans are stored as integers, which the mappers turn back with != 0.
          bindBoolean(4, read)
          bindBoolean(5, bookmark)
          bindLong(6, last_page_read)
          bindDouble(7, chapter_number)
          bindLong(8, source_order)
          bindLong(9, date_fetch)
          bindLong(10, date_upload)
          bindString(11, date_upload_raw)
          bindLong(12, version)
        }
    // Runs after the insert, so listeners on novel_chapters are told only once the row exists.
    notifyQueries(-1722438216) { emit ->
      emit("novel_chapters")
    }
  }

  /**
   * Updates the row with _id = id, setting each column to coalesce(new, old), so a null argument
   * leaves that column unchanged. For example, read = true, id = 5 and every other argument null
   * changes only row 5's read to 1. Through this statement a nullable column such as scanlator
   * cannot be set back to NULL, and last_modified_at is not in its SET list.
   */
  public fun update(
    novel_id: Long?,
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
    date_upload_raw: String?,
    version: Long?,
    is_syncing: Long?,
    id: Long,
  ) {
    driver.execute(-1377492024, """
        |UPDATE novel_chapters
        |SET novel_id = coalesce(?, novel_id),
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
        |    date_upload_raw = coalesce(?, date_upload_raw),
        |    version = coalesce(?, version),
        |    is_syncing = coalesce(?, is_syncing)
        |WHERE _id = ?
        """.trimMargin(), 15) {
          // Bind order follows the SET list, with id last at index 14 for the WHERE clause. Moving
          // or adding a column means renumbering these and the count 15.
          bindLong(0, novel_id)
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
          bindString(11, date_upload_raw)
          bindLong(12, version)
          bindLong(13, is_syncing)
          bindLong(14, id)
        }
    notifyQueries(-1377492024) { emit ->
      emit("novel_chapters")
    }
  }

  public fun removeChaptersWithIds(chapterIds: Collection<Long>): QueryResult<Long> {
    // createArguments yields one ? per id inside parentheses, so three ids give three
    // placeholders.
    val chapterIdsIndexes = createArguments(count = chapterIds.size)
    // The identifier is null because the SQL text depends on how many ids there are, so no single
    // cached statement fits.
    val result = driver.execute(null, """
        |DELETE FROM novel_chapters
        |WHERE _id IN $chapterIdsIndexes
        """.trimMargin(), chapterIds.size) {
          // Ids bind in the collection's iteration order to indices 0 to size-1, matching the
          // placeholders. A duplicate id only repeats a value in the IN list.
          chapterIds.forEachIndexed { index, chapterId ->
              bindLong(index, chapterId)
          }
        }
    notifyQueries(443551081) { emit ->
      emit("novel_chapters")
    }
    return result
  }

  /**
   * Keeps id so every execution binds the same value. It listens only on novel_chapters, the
   * single table its SELECT reads.
   */
  private inner class GetChapterByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("novel_chapters", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("novel_chapters", listener = listener)
    }

    /**
     * Each execution re-runs the SELECT, so results reflect the table at that moment rather than
     * when the Query was built.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-249094008,
        """
    |SELECT novel_chapters._id, novel_chapters.novel_id, novel_chapters.url, novel_chapters.name, novel_chapters.scanlator, novel_chapters.read, novel_chapters.bookmark, novel_chapters.last_page_read, novel_chapters.chapter_number, novel_chapters.source_order, novel_chapters.date_fetch, novel_chapters.date_upload, novel_chapters.date_upload_raw, novel_chapters.last_modified_at, novel_chapters.version, novel_chapters.is_syncing
    |FROM novel_chapters
    |WHERE _id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "novel_chapters.sq:getChapterById"
  }

  /**
   * Same structure as GetChapterByIdQuery, binding url with bindString instead of a long id.
   */
  private inner class GetChapterByUrlQuery<out T : Any>(
    public val url: String,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("novel_chapters", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("novel_chapters", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(193617902,
        """
    |SELECT novel_chapters._id, novel_chapters.novel_id, novel_chapters.url, novel_chapters.name, novel_chapters.scanlator, novel_chapters.read, novel_chapters.bookmark, novel_chapters.last_page_read, novel_chapters.chapter_number, novel_chapters.source_order, novel_chapters.date_fetch, novel_chapters.date_upload, novel_chapters.date_upload_raw, novel_chapters.last_modified_at, novel_chapters.version, novel_chapters.is_syncing
    |FROM novel_chapters
    |WHERE url = ?
    """.trimMargin(), mapper, 1) {
      bindString(0, url)
    }

    override fun toString(): String = "novel_chapters.sq:getChapterByUrl"
  }

  /**
   * Its SELECT returns only the scanlator column, and the IS NOT NULL condition keeps
   * getString(0)!! in getScanlatorsByNovelId from meeting a NULL.
   */
  private inner class GetScanlatorsByNovelIdQuery<out T : Any>(
    public val novel_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("novel_chapters", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("novel_chapters", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1705365541,
        """
    |SELECT scanlator
    |FROM novel_chapters
    |WHERE novel_id = ? AND scanlator IS NOT NULL
    """.trimMargin(), mapper, 1) {
      bindLong(0, novel_id)
    }

    override fun toString(): String = "novel_chapters.sq:getScanlatorsByNovelId"
  }

  /** Chapters marked read (achievements engine). */
  public fun countRead(): Query<Long> = Query(868_032_428, arrayOf("novel_chapters"), driver, "novel_chapters.sq", "countRead",
      "SELECT COUNT(*) FROM novel_chapters WHERE read = 1") { cursor -> cursor.getLong(0)!! }
}
