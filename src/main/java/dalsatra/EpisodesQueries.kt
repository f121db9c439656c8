/*
 * Reads and writes rows of the episodes table through a SQLDelight Android driver. The two lookups
 * return observable Query objects: their inner query classes bind the key, run a fixed 19-column
 * SELECT and pass each cursor row to a caller-supplied mapper, and the short overloads map rows
 * straight into Episodes. Insert, update and the bulk delete run their statements and then call
 * notifyQueries with table names. Those calls reach the listeners that the query classes and
 * countSeen register on episodes, so observers re-run after every change. Column order in each
 * SELECT must match the cursor indexes in the mapper lambdas.
 */
package dalsatra

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

/**
 * Inherits transaction support and notifyQueries from TransacterImpl; the driver passed here is
 * the one every statement and listener below uses.
 */
class EpisodesQueries(
  driver: AndroidSqliteDriver,
) : TransacterImpl(driver) {
  /**
   * Each cursor index follows the SELECT column order in GetEpisodeByIdQuery. Columns 4, 16 and 17
   * are read as nullable, and all others are forced non-null with !!, so a NULL in any of them
   * throws while mapping. Nothing runs until the returned Query is executed.
   */
  public fun <T : Any> getEpisodeById(id: Long, mapper: (
    _id: Long,
    anime_id: Long,
    url: String,
    name: String,
    scanlator: String?,
    seen: Boolean,
    bookmark: Boolean,
    last_second_seen: Long,
    total_seconds: Long,
    episode_number: Double,
    source_order: Long,
    date_fetch: Long,
    date_upload: Long,
    last_modified_at: Long,
    version: Long,
    is_syncing: Long,
    summary: String?,
    preview_url: String?,
    fillermark: Boolean,
  ) -> T): Query<T> = GetEpisodeByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getDouble(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16),
      cursor.getString(17),
      cursor.getBoolean(18)!!,
    )
  }

  /**
   * Uses the Episodes constructor as the mapper, so its parameters must stay in the same order as
   * the 19 selected columns.
   */
  public fun getEpisodeById(id: Long): Query<Episodes> = getEpisodeById(id, ::Episodes)

  /**
   * Same mapping as getEpisodeById, but the query can yield any number of rows, including zero
   * when the anime has no episodes.
   */
  public fun <T : Any> getEpisodesByAnimeId(anime_id: Long, mapper: (
    _id: Long,
    anime_id: Long,
    url: String,
    name: String,
    scanlator: String?,
    seen: Boolean,
    bookmark: Boolean,
    last_second_seen: Long,
    total_seconds: Long,
    episode_number: Double,
    source_order: Long,
    date_fetch: Long,
    date_upload: Long,
    last_modified_at: Long,
    version: Long,
    is_syncing: Long,
    summary: String?,
    preview_url: String?,
    fillermark: Boolean,
  ) -> T): Query<T> = GetEpisodesByAnimeIdQuery(anime_id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3)!!,
      cursor.getString(4),
      cursor.getBoolean(5)!!,
      cursor.getBoolean(6)!!,
      cursor.getLong(7)!!,
      cursor.getLong(8)!!,
      cursor.getDouble(9)!!,
      cursor.getLong(10)!!,
      cursor.getLong(11)!!,
      cursor.getLong(12)!!,
      cursor.getLong(13)!!,
      cursor.getLong(14)!!,
      cursor.getLong(15)!!,
      cursor.getString(16),
      cursor.getString(17),
      cursor.getBoolean(18)!!,
    )
  }

  public fun getEpisodesByAnimeId(anime_id: Long): Query<Episodes> =
      getEpisodesByAnimeId(anime_id, ::Episodes)

  /** Deletes the episodes with the given ids (the ones a source no longer lists). */
  public fun removeEpisodesWithIds(episodeIds: Collection<Long>) {
    // createArguments builds a placeholder list with one ? per id, so three ids give (?, ?, ?) and
    // the SQL text depends on the collection size.
    val idsIndexes = createArguments(count = episodeIds.size)
    // No statement identifier is passed because the text changes with the id count; the third
    // argument must equal the number of placeholders.
    driver.execute(null, "DELETE FROM episodes WHERE _id IN $idsIndexes", episodeIds.size) {
      // Bind indexes are zero-based and follow the collection's iteration order, matching the
      // placeholders one to one.
      episodeIds.forEachIndexed { index, id -> bindLong(index, id) }
    }
    // Only the episodes table is notified here, unlike update, which also notifies animes.
    notifyQueries(-1606470515) { emit ->
      emit("episodes")
    }
  }

  public fun insert(
    anime_id: Long,
    url: String,
    name: String,
    scanlator: String?,
    seen: Boolean,
    bookmark: Boolean,
    last_second_seen: Long,
    total_seconds: Long,
    episode_number: Double,
    source_order: Long,
    date_fetch: Long,
    date_upload: Long,
    version: Long,
    summary: String?,
    preview_url: String?,
    fillermark: Boolean,
  ) {
    // last_modified_at and is_syncing are written as literal 0, so only 16 values are bound and
    // the parameter list skips both columns.
    driver.execute(1775803695, """
        |INSERT INTO episodes(anime_id, url, name, scanlator, seen, bookmark, last_second_seen, total_seconds, episode_number, source_order, date_fetch, date_upload, last_modified_at, version, is_syncing, summary, preview_url, fillermark)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, 0, ?, 0, ?, ?, ?)
        """.trimMargin(), 16) {
          bindLong(0, anime_id)
          bindString(1, url)
          bindString(2, name)
          // bindString takes a nullable value, so a null scanlator is stored as NULL.
          bindString(3, scanlator)
          // Booleans are bound as integers, which is why countSeen compares seen with 1.
          bindBoolean(4, seen)
          bindBoolean(5, bookmark)
          bindLong(6, last_second_seen)
          bindLong(7, total_seconds)
          bindDouble(8, episode_number)
          bindLong(9, source_order)
          bindLong(10, date_fetch)
          bindLong(11, date_upload)
          // Index 12 is version because the two literal columns before and after it take no
          // placeholder.
          bindLong(12, version)
          bindString(13, summary)
          bindString(14, preview_url)
          bindBoolean(15, fillermark)
        }
    notifyQueries(1775803695) { emit ->
      emit("episodes")
    }
  }

  /**
   * Every argument except _id is optional, because coalesce keeps the current column value
   * whenever null is passed. For example, update with seen = true, every other argument null and
   * _id = 5 changes only the seen column of row 5. For the same reason, scanlator, summary and
   * preview_url cannot be set back to NULL through this method, and last_modified_at is never
   * written.
   */
  public fun update(
    anime_id: Long?,
    url: String?,
    name: String?,
    scanlator: String?,
    seen: Boolean?,
    bookmark: Boolean?,
    last_second_seen: Long?,
    total_seconds: Long?,
    episode_number: Double?,
    source_order: Long?,
    date_fetch: Long?,
    date_upload: Long?,
    version: Long?,
    is_syncing: Long?,
    summary: String?,
    preview_url: String?,
    fillermark: Boolean?,
    _id: Long,
  ) {
    driver.execute(2120749887, """
        |UPDATE episodes
        |SET anime_id = coalesce(?, anime_id),
        |    url = coalesce(?, url),
        |    name = coalesce(?, name),
        |    scanlator = coalesce(?, scanlator),
        |    seen = coalesce(?, seen),
        |    bookmark = coalesce(?, bookmark),
        |    last_second_seen = coalesce(?, last_second_seen),
        |    total_seconds = coalesce(?, total_seconds),
        |    episode_number = coalesce(?, episode_number),
        |    source_order = coalesce(?, source_order),
        |    date_fetch = coalesce(?, date_fetch),
        |    date_upload = coalesce(?, date_upload),
        |    version = coalesce(?, version),
        |    is_syncing = coalesce(?, is_syncing),
        |    summary = coalesce(?, summary),
        |    preview_url = coalesce(?, preview_url),
        |    fillermark = coalesce(?, fillermark)
        |WHERE _id = ?
        """.trimMargin(), 18) {
          bindLong(0, anime_id)
          bindString(1, url)
          bindString(2, name)
          bindString(3, scanlator)
          bindBoolean(4, seen)
          bindBoolean(5, bookmark)
          bindLong(6, last_second_seen)
          bindLong(7, total_seconds)
          bindDouble(8, episode_number)
          bindLong(9, source_order)
          bindLong(10, date_fetch)
          bindLong(11, date_upload)
          bindLong(12, version)
          bindLong(13, is_syncing)
          bindString(14, summary)
          bindString(15, preview_url)
          bindBoolean(16, fillermark)
          // _id binds last, to the WHERE placeholder; if no row has that id, nothing changes and
          // no error is raised.
          bindLong(17, _id)
        }
    // Listeners on animes are notified too, so queries over that table also re-run after an
    // episode update.
    notifyQueries(2120749887) { emit ->
      emit("animes")
      emit("episodes")
    }
  }

  /**
   * Keeps the id so execute can bind it on every run; as an inner class it uses the enclosing
   * driver.
   */
  private inner class GetEpisodeByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Registering on episodes ties this query to every notifyQueries call in this class that emits
     * that table.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("episodes", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("episodes", listener = listener)
    }

    /**
     * Called on each execution, including re-runs after notifications; the 1 is the number of
     * bound parameters.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(-1978965075, """
    |SELECT episodes._id, episodes.anime_id, episodes.url, episodes.name, episodes.scanlator, episodes.seen, episodes.bookmark, episodes.last_second_seen, episodes.total_seconds, episodes.episode_number, episodes.source_order, episodes.date_fetch, episodes.date_upload, episodes.last_modified_at, episodes.version, episodes.is_syncing, episodes.summary, episodes.preview_url, episodes.fillermark
    |FROM episodes
    |WHERE _id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, id)
    }

    override fun toString(): String = "episodes.sq:getEpisodeById"
  }

  /**
   * Same structure as GetEpisodeByIdQuery, filtering on anime_id instead of the primary key, so it
   * can return many rows.
   */
  private inner class GetEpisodesByAnimeIdQuery<out T : Any>(
    public val anime_id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    /**
     * Any write to episodes re-runs this query, even a change to rows of another anime.
     */
    override fun addListener(listener: Listener) {
      driver.addListener("episodes", listener = listener)
    }

    override fun removeListener(listener: Listener) {
      driver.removeListener("episodes", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(1175721120, """
    |SELECT episodes._id, episodes.anime_id, episodes.url, episodes.name, episodes.scanlator, episodes.seen, episodes.bookmark, episodes.last_second_seen, episodes.total_seconds, episodes.episode_number, episodes.source_order, episodes.date_fetch, episodes.date_upload, episodes.last_modified_at, episodes.version, episodes.is_syncing, episodes.summary, episodes.preview_url, episodes.fillermark
    |FROM episodes
    |WHERE anime_id = ?
    """.trimMargin(), mapper, 1) {
      bindLong(0, anime_id)
    }

    override fun toString(): String = "episodes.sq:getEpisodesByAnimeId"
  }

  /** Episodes marked seen (achievements engine). */
  public fun countSeen(): Query<Long> = Query(-1_218_363_097, arrayOf("episodes"), driver, "episodes.sq", "countSeen",
      "SELECT COUNT(*) FROM episodes WHERE seen = 1") { cursor -> cursor.getLong(0)!! }
}
