/*
 * Runs many single-parameter lookups through one Query subclass whose variant number picks the
 * driver, the watched tables, the SQL, the parameter binding and the debug name. addListener and
 * removeListener subscribe a listener to the tables each variant reads, so a change to those
 * tables can notify it to re-run. execute casts the stored transacter to the queries class that
 * goes with the variant and runs the SQL with the stored query value as its one parameter. Each
 * when must keep the same variant numbering, because a mismatched cast throws ClassCastException.
 */
package view

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlCursor
import app.cash.sqldelight.db.SqlDriver
import data.ChaptersQueries
import data.HistoryQueries
import data.MangasQueries
import dalsatra.AnimesQueries
import dalsatra.EpisodesQueries
import galvera.Novel_chaptersQueries
import galvera.Novel_historyQueries
import galvera.NovelsQueries

/**
 * Extends TransacterImpl over the given driver, so HistoryQuery instances can use it as their
 * transacter.
 */
class HistoryViewQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {

  /**
   * One query type shared by several generated queries; [variant] selects the watched
   * tables, the SQL and how [query] is bound.
   */
  public class HistoryQuery<out T : Any>(
    public val transacter: TransacterImpl,
    public val query: Any?,
    mapper: (SqlCursor) -> T,
    public val variant: Int,
  ) : Query<T>(mapper) {

    /**
     * Each secondary constructor fixes the variant that goes with its queries class, so callers
     * never pass the number. Here a domain string selects variant 11, the omni_rules lookup.
     * Variants 0, 3, 5, 6, 10, 12 and 13 have no such constructor and are created only through the
     * primary one.
     */
    constructor(queries: UpdatesViewQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 11)

    /**
     * Stores the empty string and variant 14, which falls to the else branches. The title filter
     * then becomes LIKE '%' || '' || '%', that is '%%', which matches every row with a non-null
     * title, so the whole novel history list is returned.
     */
    constructor(queries: Novel_historyQueries, mapper: (SqlCursor) -> T) :
        this(queries, "", mapper, 14)

    constructor(queries: AnimehistoryViewQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 4)

    constructor(queries: HistoryQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 2)

    constructor(queries: Novel_historyQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 9)

    constructor(queries: ChaptersQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 1)

    constructor(queries: EpisodesQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 7)

    constructor(queries: Novel_chaptersQueries, query: String, mapper: (SqlCursor) -> T) :
        this(queries, query, mapper, 8)

    /**
     * Watches the tables each variant reads, either directly or through the view it selects from,
     * so writes to any of them notify the listener. Variant 13 watches three tables, whereas
     * variant 4 watches two.
     */
    override fun addListener(listener: Query.Listener) {
      when (variant) {
        0 -> (transacter as HistoryQueries).driver.addListener("history", "mangas", "chapters", listener = listener)
        1 -> (transacter as ChaptersQueries).driver.addListener("chapters", listener = listener)
        2 -> (transacter as HistoryQueries).driver.addListener("history", "chapters", listener = listener)
        3 -> (transacter as MangasQueries).driver.addListener("mangas", listener = listener)
        4 -> (transacter as AnimehistoryViewQueries).driver.addListener("animehistory", "episodes", listener = listener)
        5 -> (transacter as AnimesQueries).driver.addListener("animes", listener = listener)
        // Variants 5 and 6 both read only animes, so they watch the same single table.
        6 -> (transacter as AnimesQueries).driver.addListener("animes", listener = listener)
        7 -> (transacter as EpisodesQueries).driver.addListener("episodes", listener = listener)
        8 -> (transacter as Novel_chaptersQueries).driver.addListener("novel_chapters", listener = listener)
        9 -> (transacter as Novel_historyQueries).driver.addListener("novel_history", "novel_chapters", listener = listener)
        10 -> (transacter as NovelsQueries).driver.addListener("novels", listener = listener)
        11 -> (transacter as UpdatesViewQueries).driver.addListener("omni_rules", listener = listener)
        12 -> (transacter as UpdatesViewQueries).driver.addListener("translation_batch_state", listener = listener)
        13 -> (transacter as AnimehistoryViewQueries).driver.addListener("animehistory", "animes", "episodes", listener = listener)
        else -> (transacter as Novel_historyQueries).driver.addListener("novel_history", "novels", "novel_chapters", listener = listener)
      }
    }

    /**
     * Detaches from exactly the tables addListener used for the same variant. Keeping both lists
     * equal ensures that a removed listener no longer gets notified by any of those tables.
     */
    override fun removeListener(listener: Query.Listener) {
      when (variant) {
        0 -> (transacter as HistoryQueries).driver.removeListener("history", "mangas", "chapters", listener = listener)
        1 -> (transacter as ChaptersQueries).driver.removeListener("chapters", listener = listener)
        2 -> (transacter as HistoryQueries).driver.removeListener("history", "chapters", listener = listener)
        3 -> (transacter as MangasQueries).driver.removeListener("mangas", listener = listener)
        4 -> (transacter as AnimehistoryViewQueries).driver.removeListener("animehistory", "episodes", listener = listener)
        5 -> (transacter as AnimesQueries).driver.removeListener("animes", listener = listener)
        6 -> (transacter as AnimesQueries).driver.removeListener("animes", listener = listener)
        7 -> (transacter as EpisodesQueries).driver.removeListener("episodes", listener = listener)
        8 -> (transacter as Novel_chaptersQueries).driver.removeListener("novel_chapters", listener = listener)
        9 -> (transacter as Novel_historyQueries).driver.removeListener("novel_history", "novel_chapters", listener = listener)
        10 -> (transacter as NovelsQueries).driver.removeListener("novels", listener = listener)
        11 -> (transacter as UpdatesViewQueries).driver.removeListener("omni_rules", listener = listener)
        12 -> (transacter as UpdatesViewQueries).driver.removeListener("translation_batch_state", listener = listener)
        13 -> (transacter as AnimehistoryViewQueries).driver.removeListener("animehistory", "animes", "episodes", listener = listener)
        else -> (transacter as Novel_historyQueries).driver.removeListener("novel_history", "novels", "novel_chapters", listener = listener)
      }
    }

    /**
     * Every branch declares one parameter and binds it at index 0. The numeric first argument is a
     * statement identifier that lets the driver reuse a prepared statement for the same fixed SQL
     * text.
     */
    override fun <R> execute(mapper: (SqlCursor) -> QueryResult<R>): QueryResult<R> = when (variant) {
      // Binding goes through HistoryQueryBinder variant 0, which casts the query to String?, so a
      // null query binds NULL. The LIKE pattern is then NULL and no rows match. Only the
      // latest-read chapter per entry is kept, because of the maxReadAtChapterId check, and rows
      // come newest first.
      0 -> (transacter as HistoryQueries).driver.executeQuery(1_322_715_042,
          "SELECT\nid,\nmangaId,\nchapterId,\ntitle,\nthumbnailUrl,\nsource,\nfavorite,\ncover_last_modified,\nchapterNumber,\nreadAt,\nreadDuration\nFROM historyView\nWHERE historyView.readAt > 0\nAND maxReadAtChapterId = historyView.chapterId\nAND lower(historyView.title) LIKE ('%' || ? || '%')\nORDER BY readAt DESC",
          mapper, 1, HistoryQueryBinder(this, 0))
      1 -> (transacter as ChaptersQueries).driver.executeQuery(894_958_589,
          "SELECT chapters._id, chapters.manga_id, chapters.url, chapters.name, chapters.scanlator, chapters.read, chapters.bookmark, chapters.last_page_read, chapters.chapter_number, chapters.source_order, chapters.date_fetch, chapters.date_upload, chapters.last_modified_at, chapters.version, chapters.is_syncing\nFROM chapters\nWHERE url = ?",
          mapper, 1) {
        // Unlike the binder's cast, this is a cast to non-null String, so a null query throws here
        // instead of binding NULL.
        bindString(0, query as String)
      }
      // Returns the history rows whose chapter has the given URL, found by joining history to
      // chapters on the chapter id.
      2 -> (transacter as HistoryQueries).driver.executeQuery(-1_242_519_287,
          "SELECT\nH._id,\nH.chapter_id,\nH.last_read,\nH.time_read\nFROM history H\nJOIN chapters C\nON H.chapter_id = C._id\nWHERE C.url = ? AND C._id = H.chapter_id",
          mapper, 1) {
        bindString(0, query as String)
      }
      // The result is a single row holding 0 or 1. Both sides are lowercased, so the query "piece"
      // finds a favorite titled "One Piece" and yields 1. LIMIT 1 lets the inner scan stop at the
      // first hit.
      3 -> (transacter as MangasQueries).driver.executeQuery(291_031_793,
          "SELECT EXISTS(\n    SELECT 1\n    FROM mangas\n    WHERE favorite = 1\n    AND LOWER(title) LIKE '%' || LOWER(?) || '%'\n    LIMIT 1\n)",
          mapper, 1) {
        bindString(0, query as String)
      }
      4 -> (transacter as AnimehistoryViewQueries).driver.executeQuery(-267_350_809,
          "SELECT\nH._id,\nH.episode_id,\nH.last_seen\nFROM animehistory H\nJOIN episodes EP\nON H.episode_id = EP._id\nWHERE EP.url = ? AND EP._id = H.episode_id",
          mapper, 1) {
        bindString(0, query as String)
      }
      // A null parent id needs "IS" instead of "=" to match
      5 -> (transacter as AnimesQueries).driver.executeQuery(null,
          ("\n    |SELECT animes._id, animes.source, animes.url, animes.artist, animes.author, animes.description, animes.notes, animes.genre, animes.title, animes.status, animes.thumbnail_url, animes.favorite, animes.last_update, animes.next_update, animes.initialized, animes.viewer, animes.episode_flags, animes.cover_last_modified, animes.date_added, animes.update_strategy, animes.calculate_interval, animes.last_modified_at, animes.favorite_modified_at, animes.version, animes.is_syncing, animes.fetch_type, animes.parent_id, animes.season_flags, animes.season_number, animes.season_source_order, animes.background_url, animes.background_last_modified, animes.pinned, animes.custom_title, animes.custom_artist, animes.custom_author, animes.custom_description, animes.custom_genre, animes.custom_status\n    |FROM animes\n    |WHERE parent_id " +
              (if (query == null) "IS" else "=") + " ?\n    ").trimMargin(),
          mapper, 1) {
        // The cast to Long? lets null through. With null, the text reads "parent_id IS ?" and NULL
        // is bound, which selects rows with no parent. With 42, it reads "parent_id = ?" and 42 is
        // bound. Because the SQL text depends on the argument, the identifier is null and the
        // driver does not cache this statement. trimMargin removes each line's leading whitespace
        // up to the "|".
        bindLong(0, query as Long?)
      }
      6 -> (transacter as AnimesQueries).driver.executeQuery(-1_768_490_223,
          "SELECT EXISTS(\n    SELECT 1\n    FROM animes\n    WHERE favorite = 1\n    AND LOWER(title) LIKE '%' || LOWER(?) || '%'\n    LIMIT 1\n)",
          mapper, 1) {
        bindString(0, query as String)
      }
      7 -> (transacter as EpisodesQueries).driver.executeQuery(-1_218_363_107,
          "SELECT episodes._id, episodes.anime_id, episodes.url, episodes.name, episodes.scanlator, episodes.seen, episodes.bookmark, episodes.last_second_seen, episodes.total_seconds, episodes.episode_number, episodes.source_order, episodes.date_fetch, episodes.date_upload, episodes.last_modified_at, episodes.version, episodes.is_syncing, episodes.summary, episodes.preview_url, episodes.fillermark\nFROM episodes\nWHERE url = ?",
          mapper, 1) {
        bindString(0, query as String)
      }
      8 -> (transacter as Novel_chaptersQueries).driver.executeQuery(868_032_418,
          "SELECT novel_chapters._id, novel_chapters.novel_id, novel_chapters.url, novel_chapters.name, novel_chapters.scanlator, novel_chapters.read, novel_chapters.bookmark, novel_chapters.last_page_read, novel_chapters.chapter_number, novel_chapters.source_order, novel_chapters.date_fetch, novel_chapters.date_upload, novel_chapters.date_upload_raw, novel_chapters.last_modified_at, novel_chapters.version, novel_chapters.is_syncing\nFROM novel_chapters\nWHERE url = ?",
          mapper, 1) {
        bindString(0, query as String)
      }
      9 -> (transacter as Novel_historyQueries).driver.executeQuery(655_604_974,
          "SELECT\nH._id,\nH.chapter_id,\nH.last_read,\nH.time_read\nFROM novel_history H\nJOIN novel_chapters C\nON H.chapter_id = C._id\nWHERE C.url = ? AND C._id = H.chapter_id",
          mapper, 1) {
        bindString(0, query as String)
      }
      10 -> (transacter as NovelsQueries).driver.executeQuery(1_124_958_369,
          "SELECT EXISTS(\n    SELECT 1\n    FROM novels\n    WHERE favorite = 1\n    AND LOWER(title) LIKE '%' || LOWER(?) || '%'\n    LIMIT 1\n)",
          mapper, 1) {
        bindString(0, query as String)
      }
      // Variant 11 and variant 12 use UpdatesViewQueries as their transacter, even though they
      // read omni_rules and translation_batch_state; LIMIT 1 yields at most one rule per domain.
      11 -> (transacter as UpdatesViewQueries).driver.executeQuery(800_428_934,
          "SELECT omni_rules.domain, omni_rules.title_selector, omni_rules.author_selector, omni_rules.cover_selector, omni_rules.description_selector, omni_rules.chapter_list_selector, omni_rules.chapter_name_selector, omni_rules.chapter_url_selector, omni_rules.pagination_selector, omni_rules.pagination_type, omni_rules.content_selector, omni_rules.remove_selectors FROM omni_rules WHERE domain = ? LIMIT 1",
          mapper, 1) {
        bindString(0, query as String)
      }
      12 -> (transacter as UpdatesViewQueries).driver.executeQuery(-215_622_268,
          "SELECT translation_batch_state.batch_token, translation_batch_state.novel_id, translation_batch_state.status, translation_batch_state.total, translation_batch_state.enqueued, translation_batch_state.skipped, translation_batch_state.completed, translation_batch_state.failed, translation_batch_state.last_successful_chapter_id, translation_batch_state.created_at, translation_batch_state.updated_at FROM translation_batch_state\nWHERE batch_token = ?",
          mapper, 1) {
        bindString(0, query as String)
      }
      // Same pattern as variant 0 but over the anime view with seenAt, so it has ten columns and
      // no duration. Unlike variant 0, it casts to a non-null String.
      13 -> (transacter as AnimehistoryViewQueries).driver.executeQuery(-1_645_150_232,
          "SELECT\nid,\nanimeId,\nepisodeId,\ntitle,\nthumbnailUrl,\nsource,\nfavorite,\ncover_last_modified,\nepisodeNumber,\nseenAt\nFROM animehistoryView\nWHERE animehistoryView.seenAt > 0\nAND maxSeenAtEpisodeId = animehistoryView.episodeId\nAND lower(animehistoryView.title) LIKE ('%' || ? || '%')\nORDER BY seenAt DESC",
          mapper, 1) {
        bindString(0, query as String)
      }
      else -> (transacter as Novel_historyQueries).driver.executeQuery(-623_152_602,
          "SELECT\nid,\nnovelId,\nchapterId,\ntitle,\nthumbnailUrl,\nsource,\nfavorite,\ncover_last_modified,\nchapterNumber,\nreadAt,\nreadDuration\nFROM novelhistoryView\nWHERE novelhistoryView.readAt > 0\nAND maxReadAtChapterId = novelhistoryView.chapterId\nAND lower(novelhistoryView.title) LIKE ('%' || ? || '%')\nORDER BY readAt DESC",
          mapper, 1, HistoryQueryBinder(this, 5))
    }

    /**
     * Gives the source file and query name for each variant, for use in logs and errors. Variant
     * 12's label names translation_queue.sq even though the table it reads is
     * translation_batch_state.
     */
    override fun toString(): String = when (variant) {
      0 -> "historyView.sq:history"
      1 -> "chapters.sq:getChapterByUrl"
      2 -> "history.sq:getHistoryByChapterUrl"
      3 -> "mangas.sq:hasLibraryTitleLike"
      4 -> "animehistory.sq:getHistoryByEpisodeUrl"
      5 -> "animes.sq:getChildrenByParentId"
      6 -> "animes.sq:hasLibraryTitleLike"
      7 -> "episodes.sq:getEpisodeByUrl"
      8 -> "novel_chapters.sq:getChapterByUrl"
      9 -> "novel_history.sq:getHistoryByChapterUrl"
      10 -> "novels.sq:hasLibraryTitleLike"
      11 -> "omni_rules.sq:getRuleByDomain"
      12 -> "translation_queue.sq:getBatchState"
      13 -> "animehistoryView.sq:animehistory"
      else -> "novelhistoryView.sq:history"
    }
  }
}
