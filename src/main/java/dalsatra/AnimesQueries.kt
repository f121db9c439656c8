/*
 * Data access for the animes table through an Android SQLite driver. Each read method returns a
 * SQLDelight Query whose mapper turns a cursor row into caller objects, using animesAdapter to
 * decode the genre list, update strategy and fetch type. Each write method executes bound SQL and
 * then calls notifyQueries with the changed table names, so live queries keyed on those tables
 * re-run. Full-row reads map the 41 columns of SELECT * by position, so the table's column order
 * and these mappers must change together. Several queries are built through data.BoundQuery from
 * an identifier, table keys, SQL text and a bind block.
 */
package dalsatra

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import data.Mangas
import eu.kanade.tachiyomi.animesource.model.AnimeUpdateStrategy
import eu.kanade.tachiyomi.animesource.model.FetchType

/**
 * Extends TransacterImpl to get notifyQueries and createArguments. animesAdapter supplies the
 * converters between stored columns and Kotlin types: genre and custom_genre lists, and
 * update_strategy and fetch_type values stored as Long.
 */
class AnimesQueries(
  driver: AndroidSqliteDriver,
  val animesAdapter: Mangas.Adapter,
) : TransacterImpl(driver) {
  /**
   * Returns a lazy query, so nothing runs until it is executed or observed. The mapper reads
   * columns 0 to 40 by position and converts each with !! where the Kotlin type is non-null, so a
   * NULL in such a column throws NullPointerException. Genre is decoded only when present, so a
   * NULL column gives a null list rather than an empty one. Columns 20 and 28 are decoded from
   * Long through the adapter.
   */
  public fun <T : Any> getAnimeByUrlAndSource(
    url: String,
    source: Long,
    mapper: (
      _id: Long,
      source: Long,
      url: String,
      artist: String?,
      author: String?,
      description: String?,
      notes: String?,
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
      episode_flags: Long,
      cover_last_modified: Long,
      date_added: Long,
      update_strategy: eu.kanade.tachiyomi.animesource.model.AnimeUpdateStrategy,
      calculate_interval: Long,
      last_modified_at: Long,
      favorite_modified_at: Long?,
      brief_profile: String?,
      version: Long,
      is_syncing: Long,
      notes_modified_at: Long,
      fetch_type: eu.kanade.tachiyomi.animesource.model.FetchType,
      parent_id: Long?,
      season_flags: Long,
      season_number: Double,
      season_source_order: Long,
      background_url: String?,
      background_last_modified: Long,
      custom_title: String?,
      custom_artist: String?,
      custom_author: String?,
      custom_genre: String?,
      custom_status: Long,
      custom_description: String?,
    ) -> T,
  ): GetAnimeByUrlAndSourceQuery<T> = GetAnimeByUrlAndSourceQuery(url, source) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)?.let { animesAdapter.genreAdapter.decode(it) },
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getBoolean(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      animesAdapter.update_strategyAdapter.decode(cursor.getLong(20)!!),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23),
      cursor.getString(24),
      cursor.getLong(25)!!,
      cursor.getLong(26)!!,
      cursor.getLong(27)!!,
      animesAdapter.fetch_typeAdapter.decode(cursor.getLong(28)!!),
      cursor.getLong(29),
      cursor.getLong(30)!!,
      cursor.getDouble(31)!!,
      cursor.getLong(32)!!,
      cursor.getString(33),
      cursor.getLong(34)!!,
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getLong(39)!!,
      cursor.getString(40),
    )
  }

  /**
   * Same 41-column mapping as getAnimeByUrlAndSource but keyed by _id. getAnimeSeasonsById borrows
   * this mapper for its rows, so a change here changes the season rows too. The two mappers have
   * to stay in step with each other and with the table's column order.
   */
  public fun <T : Any> getAnimeById(
    id: Long,
    mapper: (
      _id: Long,
      source: Long,
      url: String,
      artist: String?,
      author: String?,
      description: String?,
      notes: String?,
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
      episode_flags: Long,
      cover_last_modified: Long,
      date_added: Long,
      update_strategy: eu.kanade.tachiyomi.animesource.model.AnimeUpdateStrategy,
      calculate_interval: Long,
      last_modified_at: Long,
      favorite_modified_at: Long?,
      brief_profile: String?,
      version: Long,
      is_syncing: Long,
      notes_modified_at: Long,
      fetch_type: eu.kanade.tachiyomi.animesource.model.FetchType,
      parent_id: Long?,
      season_flags: Long,
      season_number: Double,
      season_source_order: Long,
      background_url: String?,
      background_last_modified: Long,
      custom_title: String?,
      custom_artist: String?,
      custom_author: String?,
      custom_genre: String?,
      custom_status: Long,
      custom_description: String?,
    ) -> T,
  ): GetAnimeByIdQuery<T> = GetAnimeByIdQuery(id) { cursor ->
    mapper(
      cursor.getLong(0)!!,
      cursor.getLong(1)!!,
      cursor.getString(2)!!,
      cursor.getString(3),
      cursor.getString(4),
      cursor.getString(5),
      cursor.getString(6),
      cursor.getString(7)?.let { animesAdapter.genreAdapter.decode(it) },
      cursor.getString(8)!!,
      cursor.getLong(9)!!,
      cursor.getString(10),
      cursor.getBoolean(11)!!,
      cursor.getBoolean(12)!!,
      cursor.getLong(13),
      cursor.getLong(14),
      cursor.getBoolean(15)!!,
      cursor.getLong(16)!!,
      cursor.getLong(17)!!,
      cursor.getLong(18)!!,
      cursor.getLong(19)!!,
      animesAdapter.update_strategyAdapter.decode(cursor.getLong(20)!!),
      cursor.getLong(21)!!,
      cursor.getLong(22)!!,
      cursor.getLong(23),
      cursor.getString(24),
      cursor.getLong(25)!!,
      cursor.getLong(26)!!,
      cursor.getLong(27)!!,
      animesAdapter.fetch_typeAdapter.decode(cursor.getLong(28)!!),
      cursor.getLong(29),
      cursor.getLong(30)!!,
      cursor.getDouble(31)!!,
      cursor.getLong(32)!!,
      cursor.getString(33),
      cursor.getLong(34)!!,
      cursor.getString(35),
      cursor.getString(36),
      cursor.getString(37),
      cursor.getString(38),
      cursor.getLong(39)!!,
      cursor.getString(40),
    )
  }

  /**
   * Returns one list per library row whose genre is not NULL. Lists from different rows are not
   * merged, so the same genre can appear many times. Keyed on "animes", the query re-runs whenever
   * that table is notified.
   */
  public fun getLibraryGenres(): Query<List<String>> {
    return Query(-1367766446, arrayOf("animes"), driver, "animes.sq", "getLibraryGenres", "SELECT genre\nFROM animes\nWHERE favorite = 1 AND genre IS NOT NULL") { cursor ->
      animesAdapter.genreAdapter.decode(cursor.getString(0)!!)
    }
  }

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
    thumbnailUrl: String?,
    favorite: Boolean,
    pinned: Boolean,
    lastUpdate: Long?,
    nextUpdate: Long?,
    initialized: Boolean,
    viewerFlags: Long,
    episodeFlags: Long,
    coverLastModified: Long,
    dateAdded: Long,
    updateStrategy: AnimeUpdateStrategy,
    calculateInterval: Long,
    lastModifiedAt: Long,
    fetchType: FetchType,
    parentId: Long?,
    seasonFlags: Long,
    seasonNumber: Double,
    seasonSourceOrder: Long,
    backgroundUrl: String?,
    backgroundLastModified: Long,
  ) {
    // version is written as the literal 0 rather than a bound value, so every inserted row starts
    // at version 0. Because of that, the bind indexes from 22 on are shifted by one against the
    // column list: index 22 is fetch_type.
    driver.execute(673030422, """
        |INSERT INTO animes(source, url, artist, author, description, notes, genre, title, status, thumbnail_url, favorite, pinned, last_update, next_update, initialized, viewer, episode_flags, cover_last_modified, date_added, update_strategy, calculate_interval, last_modified_at, version, fetch_type, parent_id, season_flags, season_number, season_source_order, background_url, background_last_modified)
        |VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?,?, ?, ?, ?, 0, ?, ?, ?, ?, ?, ?, ?)
        """.trimMargin(), 28) {
      bindLong(0, source)
      bindString(1, url)
      bindString(2, artist)
      bindString(3, author)
      bindString(4, description)
      bindString(5, notes)
      // A null genre list is stored as SQL NULL; a non-null one goes through the adapter's encode,
      // which reads back with genreAdapter.decode.
      bindString(6, genre?.let { animesAdapter.genreAdapter.encode(it) })
      bindString(7, title)
      bindLong(8, status)
      bindString(9, thumbnailUrl)
      bindBoolean(10, favorite)
      bindBoolean(11, pinned)
      bindLong(12, lastUpdate)
      bindLong(13, nextUpdate)
      bindBoolean(14, initialized)
      bindLong(15, viewerFlags)
      bindLong(16, episodeFlags)
      bindLong(17, coverLastModified)
      bindLong(18, dateAdded)
      // Enum-like values are encoded to Long here; the read mappers decode the same columns (20
      // and 28 in SELECT *) with the matching adapters.
      bindLong(19, animesAdapter.update_strategyAdapter.encode(updateStrategy))
      bindLong(20, calculateInterval)
      bindLong(21, lastModifiedAt)
      bindLong(22, animesAdapter.fetch_typeAdapter.encode(fetchType))
      bindLong(23, parentId)
      bindLong(24, seasonFlags)
      bindDouble(25, seasonNumber)
      bindLong(26, seasonSourceOrder)
      bindString(27, backgroundUrl)
      bindLong(28, backgroundLastModified)
    }
    // Notifying after the insert makes every live query keyed on "animes" re-run and see the new
    // row.
    notifyQueries(673030422) { emit -> emit("animes") }
  }

  /**
   * SQLite's last_insert_rowid() is per connection, so this returns the insert's id only when run
   * on the same connection after insert with no other insert in between. It has no table keys, so
   * it is an ExecutableQuery with no listeners.
   */
  public fun selectLastInsertedRowId(): ExecutableQuery<Long> = Query(1009932558, driver, "animes.sq", "selectLastInsertedRowId", "SELECT last_insert_rowid()") { cursor ->
    cursor.getLong(0)!!
  }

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
    thumbnailUrl: String?,
    favorite: Boolean?,
    pinned: Boolean?,
    lastUpdate: Long?,
    nextUpdate: Long?,
    initialized: Boolean?,
    viewer: Long?,
    episodeFlags: Long?,
    coverLastModified: Long?,
    dateAdded: Long?,
    updateStrategy: Long?,
    calculateInterval: Long?,
    version: Long?,
    isSyncing: Long?,
    fetchType: Long?,
    parentId: Long?,
    seasonFlags: Long?,
    seasonNumber: Double?,
    seasonSourceOrder: Long?,
    backgroundUrl: String?,
    backgroundLastModified: Long?,
    id: Long,
  ) {
    // Each column uses coalesce(?, column), so a null argument keeps the stored value and only
    // non-null arguments change the row. For example, passing title = "X" with every other field
    // null changes the title alone. As a consequence, this statement can never set a column to
    // NULL.
    driver.execute(1017976614, """
        |UPDATE animes SET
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
        |    episode_flags = coalesce(?, episode_flags),
        |    cover_last_modified = coalesce(?, cover_last_modified),
        |    date_added = coalesce(?, date_added),
        |    update_strategy = coalesce(?, update_strategy),
        |    calculate_interval = coalesce(?, calculate_interval),
        |    version = coalesce(?, version),
        |    is_syncing = coalesce(?, is_syncing),
        |    fetch_type = coalesce(?, fetch_type),
        |    parent_id = coalesce(?, parent_id),
        |    season_flags = coalesce(?, season_flags),
        |    season_number = coalesce(?, season_number),
        |    season_source_order = coalesce(?, season_source_order),
        |    background_url = coalesce(?, background_url),
        |    background_last_modified = coalesce(?, background_last_modified)
        |WHERE _id = ?
        """.trimMargin(), 31) {
      bindLong(0, source)
      bindString(1, url)
      bindString(2, artist)
      bindString(3, author)
      bindString(4, description)
      bindString(5, notes)
      // Unlike insert, genre arrives already in its stored String form, with no adapter applied.
      bindString(6, genre)
      bindString(7, title)
      bindLong(8, status)
      bindString(9, thumbnailUrl)
      bindBoolean(10, favorite)
      bindBoolean(11, pinned)
      bindLong(12, lastUpdate)
      bindLong(13, nextUpdate)
      bindBoolean(14, initialized)
      bindLong(15, viewer)
      bindLong(16, episodeFlags)
      bindLong(17, coverLastModified)
      bindLong(18, dateAdded)
      // updateStrategy and fetchType are raw stored Longs here, so callers must encode them as the
      // adapters would.
      bindLong(19, updateStrategy)
      bindLong(20, calculateInterval)
      bindLong(21, version)
      bindLong(22, isSyncing)
      bindLong(23, fetchType)
      bindLong(24, parentId)
      bindLong(25, seasonFlags)
      bindDouble(26, seasonNumber)
      bindLong(27, seasonSourceOrder)
      bindString(28, backgroundUrl)
      bindLong(29, backgroundLastModified)
      // The id is bound last, at index 30, because the WHERE placeholder follows all 30 SET
      // placeholders.
      bindLong(30, id)
    }
    notifyQueries(1017976614) { emit -> emit("animes") }
  }

  public fun updateMetadata(
    customTitle: String?,
    customArtist: String?,
    customAuthor: String?,
    customDescription: String?,
    customGenre: List<String>?,
    customStatus: Long?,
    id: Long,
  ): QueryResult<Long> {
    // Unlike update, there is no coalesce: every custom field is overwritten, so passing null
    // clears it. The driver's result for the UPDATE is returned to the caller.
    val result = driver.execute(1356230773, """
    |UPDATE animes SET
    |    custom_title = ?,
    |    custom_artist = ?,
    |    custom_author = ?,
    |    custom_description = ?,
    |    custom_genre = ?,
    |    custom_status = ?
    |WHERE _id = ?
    """.trimMargin(), 7) {
      bindString(0, customTitle)
      bindString(1, customArtist)
      bindString(2, customAuthor)
      bindString(3, customDescription)
      // Uses custom_genreAdapter, a different adapter from genre's, and writes NULL when the list
      // is null.
      bindString(4, customGenre?.let { animesAdapter.custom_genreAdapter.encode(it) })
      bindLong(5, customStatus)
      bindLong(6, id)
    }
    // The notify goes out before returning, so observers of "animes" are told even when the caller
    // ignores the result.
    notifyQueries(1356230773) { emit -> emit("animes") }
    return result
  }

  public fun removeParentIdByIds(ids: Collection<Long>): QueryResult<Long> {
    // createArguments builds one placeholder per id, for example "(?, ?, ?)" for three ids.
    // Because the SQL text varies with the count, the statement is executed with a null identifier
    // instead of a cached one.
    val idsIndexes = createArguments(count = ids.size)
    val result = driver.execute(null, """
    |UPDATE animes
    |SET parent_id = NULL
    |WHERE _id IN $idsIndexes
    """.trimMargin(), ids.size) {
      // Binds the ids in the collection's iteration order to placeholders 0 to size-1.
      ids.forEachIndexed { index, id ->
        bindLong(index, id)
      }
    }
    // Uses a fixed notify identifier even though the statement itself ran with a null one;
    // listeners on "animes" re-run either way.
    notifyQueries(-1433746149) { emit -> emit("animes") }
    return result
  }

  /**
   * An inner class so it shares the outer driver. Its listeners are registered on the "animes"
   * table key, so any notify naming "animes" re-runs it.
   */
  inner class GetAnimeByUrlAndSourceQuery<out T : Any>(
    public val url: String,
    public val source: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("animes", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("animes", listener = listener)
    }

    /**
     * Each call runs the SQL again with the url and source captured at construction; the mapper
     * passed in receives the cursor.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier = 673806177, sql = """
    |SELECT *
    |FROM animes
    |WHERE url = ? AND source = ?
    """.trimMargin(), mapper = mapper, parameters = 2) {
      // Bind order follows the WHERE clause: url at 0, source at 1.
      bindString(0, url)
      bindLong(1, source)
    }

    /**
     * The string names the query as its SQL file and label.
     */
    override fun toString(): String = "animes.sq:getAnimeByUrlAndSource"
  }

  // Library counts and lookups of the achievements engine (RuleContextImpl, DiversityAchievementChecker).

  public fun countLibrary(): Query<Long> = Query(-1155889715, arrayOf("animes"), driver, "animes.sq", "getLibraryCount",
      "SELECT COUNT(*)\nFROM animes\nWHERE favorite = 1") { cursor -> cursor.getLong(0)!! }

  /**
   * Counts library rows whose status is 2; the distinct identifier keeps it apart from the
   * neighbouring count queries in the driver's statement cache.
   */
  public fun countCompleted(): Query<Long> = Query(-1155889705, arrayOf("animes"), driver, "animes.sq", "getCompletedCount",
      "SELECT COUNT(*) FROM animes\nWHERE favorite = 1\nAND status = 2") { cursor -> cursor.getLong(0)!! }

  /**
   * Same shape as countCompleted but for status 1.
   */
  public fun getOngoingCount(): Query<Long> = Query(-1155889695, arrayOf("animes"), driver, "animes.sq", "getOngoingCount",
      "SELECT COUNT(*) FROM animes\nWHERE favorite = 1\nAND status = 1") { cursor -> cursor.getLong(0)!! }

  /** Sources that the library's entries come from. */
  public fun countLibrarySources(): Query<Long> = Query(-1155889685, arrayOf("animes"), driver, "animes.sq", "countLibrarySources",
      "SELECT COUNT(DISTINCT source) FROM animes\nWHERE favorite = 1") { cursor -> cursor.getLong(0)!! }

  /** Whether a library title holds [term], both lowered. */
  public fun getLibraryTitleLike(term: String): Query<Boolean> = data.BoundQuery(
    driver, -1768490223, arrayOf("animes"), "animes.sq:hasLibraryTitleLike",
    "SELECT EXISTS(\n    SELECT 1\n    FROM animes\n    WHERE favorite = 1\n    AND LOWER(title) LIKE '%' || LOWER(?) || '%'\n    LIMIT 1\n)",
    1, { bindString(0, term) },
  ) { cursor -> cursor.getLong(0)!! == 1L }

  /** Whether a completed library entry has at least [minChapters] episodes. */
  public fun hasCompletedWithMinChapters(minChapters: Long): Query<Boolean> = data.BoundQuery(
    driver, -1155889675, arrayOf("animes", "episodes"), "animes.sq:hasCompletedWithMinChapters",
    "SELECT EXISTS(\n    SELECT 1\n    FROM animes M\n    WHERE M.favorite = 1 AND M.status = 2\n    AND (SELECT COUNT(*) FROM episodes C WHERE C.anime_id = M._id) >= ?\n)",
    1, { bindLong(0, minChapters) },
  ) { cursor -> cursor.getLong(0)!! == 1L }
  /** Episodes of library anime fetched after the anime was added and after [after] (epoch ms), newest first. */
  public fun <T : Any> getUpdatesAfter(
    after: Long,
    mapper: (animeId: Long, animeTitle: String, episodeId: Long, episodeName: String, seen: Boolean, source: Long, favorite: Boolean, thumbnailUrl: String?, coverLastModified: Long, dateFetch: Long) -> T,
  ): Query<T> = data.BoundQuery(
    driver, -1155889665, arrayOf("animes", "episodes"), "animes.sq:getUpdatesAfter",
    "SELECT animes._id, animes.title, episodes._id, episodes.name, episodes.seen, animes.source, animes.favorite, animes.thumbnail_url, animes.cover_last_modified, episodes.date_fetch\nFROM animes JOIN episodes ON animes._id = episodes.anime_id\nWHERE animes.favorite = 1 AND episodes.date_fetch > animes.date_added AND episodes.date_fetch > ?\nORDER BY episodes.date_fetch DESC",
    1, { bindLong(0, after) },
  ) { cursor ->
    mapper(
      cursor.getLong(0)!!, cursor.getString(1)!!, cursor.getLong(2)!!, cursor.getString(3)!!, cursor.getBoolean(4)!!,
      cursor.getLong(5)!!, cursor.getBoolean(6)!!, cursor.getString(7), cursor.getLong(8)!!, cursor.getLong(9)!!,
    )
  }

  /** The seasons (child entries) of the anime [parentId], in the source's order; rows as in [getAnimeById]. */
  public fun <T : Any> getAnimeSeasonsById(
    parentId: Long,
    mapper: (
      Long, Long, String, String?, String?, String?, String?, List<String>?, String, Long, String?, Boolean, Boolean,
      Long?, Long?, Boolean, Long, Long, Long, Long, eu.kanade.tachiyomi.animesource.model.AnimeUpdateStrategy, Long,
      Long, Long?, String?, Long, Long, Long, eu.kanade.tachiyomi.animesource.model.FetchType, Long?, Long, Double, Long,
      String?, Long, String?, String?, String?, String?, Long, String?,
    ) -> T,
  ): Query<T> = data.BoundQuery(
    driver, -1155889655, arrayOf("animes"), "animes.sq:getAnimeSeasonsById",
    "SELECT *\nFROM animes\nWHERE parent_id = ?\nORDER BY season_source_order",
    1, { bindLong(0, parentId) },
  ) { cursor -> getAnimeById(0L, mapper).mapper(cursor) }

  /**
   * Besides running single-id lookups, it is built by getAnimeSeasonsById with id 0L only to reach
   * its row mapper. That instance is never executed, so the 0 is never bound.
   */
  inner class GetAnimeByIdQuery<out T : Any>(
    public val id: Long,
    mapper: (SqlCursor) -> T,
  ) : Query<T>(mapper) {
    override fun addListener(listener: Query.Listener) {
      driver.addListener("animes", listener = listener)
    }

    override fun removeListener(listener: Query.Listener) {
      driver.removeListener("animes", listener = listener)
    }

    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> =
        driver.executeQuery(identifier = 1301944716, sql = """
    |SELECT *
    |FROM animes
    |WHERE _id = ?
    """.trimMargin(), mapper = mapper, parameters = 1) {
      // The only bound value is the id captured when the query was created.
      bindLong(0, id)
    }

    /**
     * The string names the query as its SQL file and label.
     */
    override fun toString(): String = "animes.sq:getAnimeById"
  }

  // The clear-database screen: the non-library entries by source, and their removal.

  public fun <T : Any> getSourceIdsWithNonLibraryAnime(mapper: (source: Long, anime_count: Long) -> T): Query<T> =
    Query(-1_262_407_121, arrayOf("animes"), driver, "animes.sq", "getSourceIdsWithNonLibraryAnime",
      "SELECT source, COUNT(*) AS anime_count\nFROM animes\nWHERE favorite = 0\nGROUP BY source") { cursor ->
      mapper(cursor.getLong(0)!!, cursor.getLong(1)!!)
    }

  /** Deletes the non-library anime of [sourceIds] with their history, episodes and category links. */
  public fun deleteAnimesNotInLibraryBySourceIds(sourceIds: Collection<Long>) {
    // This subquery is embedded in all four statements, so each statement repeats the same
    // placeholders, and the same source ids are bound again for each one.
    val doomed = "SELECT _id FROM animes WHERE favorite = 0 AND source IN ${createArguments(sourceIds.size)}"
    // The order matters: history is found through episodes and episodes through animes, so the
    // child rows go first. Deleting the animes rows earlier would leave the later subqueries empty
    // and the child rows behind.
    listOf(
      "DELETE FROM animehistory WHERE episode_id IN (SELECT _id FROM episodes WHERE anime_id IN ($doomed))",
      "DELETE FROM episodes WHERE anime_id IN ($doomed)",
      "DELETE FROM animes_categories WHERE anime_id IN ($doomed)",
      "DELETE FROM animes WHERE _id IN ($doomed)",
    ).forEach { sql -> driver.execute(null, sql, sourceIds.size) { sourceIds.forEachIndexed { i, id -> bindLong(i, id) } } }
    // One notify after all four deletes names every table touched, so observers of history,
    // episodes, category links or animes all re-run.
    notifyQueries(-1_262_407_122) { emit ->
      emit("animehistory")
      emit("episodes")
      emit("animes_categories")
      emit("animes")
    }
  }
}
