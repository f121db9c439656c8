/*
 * Defines one SQLDelight Query whose lookup is picked by an integer set at construction, and that
 * integer selects a table set, an SQL statement and a label. A caller supplies a transacter, one
 * long key and a row mapper. SQLDelight then calls execute to run the statement through the
 * AndroidSqliteDriver reached from that transacter, and calls addListener and removeListener to
 * subscribe to and drop change notices on the tables involved. The selector, transacter and key
 * are final, so an instance runs the same lookup with the same bound value for its whole life. The
 * four switch statements share case numbers, so adding or renumbering a lookup means editing all
 * four together.
 */
package data;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Query$Listener;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import galvera.Novel_excluded_scanlatorsQueries;
import galvera.Novel_historyQueries;
import galvera.NovelsQueries$$ExternalSyntheticLambda5;

import dev.chrisbanes.haze.HazeEffectNode$$ExternalSyntheticLambda0;

import kotlin.collections.AbstractMap$$ExternalSyntheticLambda0;
import kotlin.jvm.functions.Function1;

import view.AnimehistoryViewQueries;
import view.AnimelibViewQueries;
import view.UpdatesViewQueries;

/**
 * One Query class serves seventeen lookups keyed by $r8$classId. addListener, removeListener,
 * execute and toString must agree for every id. If the two listener methods name different tables,
 * a listener is never detached. If execute reads a table that is not listened on, the result goes
 * stale after writes to it.
 */
public final class SourcesQueries$FindOneQuery extends Query {
    /**
     * Values 0 to 15 each have their own branch in every switch. Any other value, including
     * negative ones, falls through to the default branch, which is the anime seasons view matched
     * on parent_id.
     */
    public final int $r8$classId;
    /**
     * Each branch casts this to a queries class to reach its driver field, then casts that driver
     * to AndroidSqliteDriver. A transacter of the wrong class, or one built on another driver
     * type, throws ClassCastException on the first listener or execute call, not at construction.
     */
    public final TransacterImpl transacter;
    /**
     * execute never reads this field directly. It passes the whole query object to each binder, so
     * the key travels with the object. Looking up a different row means building a new query.
     */
    public final long id;

    /**
     * transacter must be the class this id's branches cast to, or the cast throws
     * ClassCastException. For 0, 2, 4–6, 8–10, 13 and 14 that is SourcesQueries; the other ids
     * each cast to their own queries class. id is the only bound parameter. For case 2 it holds a
     * media_type, for 6, 7 and 9 an anime_id, for 1 and 3 a manga_id, for 10–12 a novel_id, for 15
     * a chapter_id and for the default a parent_id. Only the remaining cases match on _id.
     */
    public SourcesQueries$FindOneQuery(TransacterImpl transacter, long id, Function1 mapper, int i) {
        // The mapper given here goes to the Query base class, while execute receives a mapper as
        // its own argument and passes that one to the driver.
        super(mapper);
        // The selector is stored without a range check and is only inspected when one of the
        // switches runs.
        this.$r8$classId = i;
        this.transacter = transacter;
        this.id = id;
    }

    /**
     * Joined queries listen on every table they read, so a write to either side re-runs them. The
     * default case reads animeseasonsView but listens on animes, episodes and animehistory instead
     * of the view name.
     */
    @Override // app.cash.sqldelight.Query
    public final void addListener(Query$Listener listener) {
        // Registration is keyed by table name in the driver. A write through this driver to any
        // named table notifies the listener, so whoever holds it can run execute again.
        switch (this.$r8$classId) {
            case 0:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"sources"}, listener);
                return;
            case 1:
                ((AndroidSqliteDriver) ((Excluded_scanlatorsQueries) this.transacter).driver).addListener(new String[]{"excluded_scanlators"}, listener);
                return;
            case 2:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"feed_saved_search"}, listener);
                return;
            case 3:
                ((AndroidSqliteDriver) ((HistoryQueries) this.transacter).driver).addListener(new String[]{"history", "chapters"}, listener);
                return;
            case 4:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"manga_series"}, listener);
                return;
            case 5:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"saved_search"}, listener);
                return;
            case 6:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"anilist_metadata_cache"}, listener);
                return;
            case 7:
                ((AndroidSqliteDriver) ((AnimehistoryViewQueries) this.transacter).driver).addListener(new String[]{"animehistory", "episodes"}, listener);
                return;
            case 8:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"animesources"}, listener);
                return;
            case 9:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"shikimori_metadata_cache"}, listener);
                return;
            case 10:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"novel_categories", "novels_categories"}, listener);
                return;
            case 11:
                ((AndroidSqliteDriver) ((Novel_excluded_scanlatorsQueries) this.transacter).driver).addListener(new String[]{"novel_excluded_scanlators"}, listener);
                return;
            case 12:
                ((AndroidSqliteDriver) ((Novel_historyQueries) this.transacter).driver).addListener(new String[]{"novel_history", "novel_chapters"}, listener);
                return;
            case 13:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"novel_series"}, listener);
                return;
            case 14:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).addListener(new String[]{"novelsources"}, listener);
                return;
            case 15:
                ((AndroidSqliteDriver) ((UpdatesViewQueries) this.transacter).driver).addListener(new String[]{"translation_queue"}, listener);
                return;
            default:
                ((AndroidSqliteDriver) ((AnimelibViewQueries) this.transacter).driver).addListener(new String[]{"animes", "episodes", "animehistory"}, listener);
                return;
        }
    }

    /**
     * Returns whatever QueryResult the driver produces for the chosen statement. No filtering or
     * post-processing happens in this class.
     */
    @Override // app.cash.sqldelight.Query
    public final QueryResult execute(Function1 mapper) {
        // Each branch declares one parameter and hands this query to the binder, whose id fills
        // that placeholder. Cases that match on _id return at most one row. The others filter on
        // another column and can return several rows unless the schema makes that column unique.
        switch (this.$r8$classId) {
            case 0:
                // The leading integer is the driver's key for reusing the prepared statement, so a
                // new or edited SQL string needs a distinct key. The 1 is the parameter count and
                // matches the single question mark.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(-1769019753, "SELECT sources._id, sources.lang, sources.name\nFROM sources\nWHERE _id = ?", mapper, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 19));
            case 1:
                // Returns one scanlator value per row stored for the manga. An empty result means
                // the manga has no rows in this table.
                return ((AndroidSqliteDriver) ((Excluded_scanlatorsQueries) this.transacter).driver).executeQuery(-267385077, "SELECT scanlator\nFROM excluded_scanlators\nWHERE manga_id = ?", mapper, 1, new DiskLruCache$$ExternalSyntheticLambda0(this, 27));
            case 2:
                // Returns only global feeds of one media_type, in feed_order. Those numbers are
                // assigned per media_type by the feed insert.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(1231085417, "SELECT feed_saved_search._id, feed_saved_search.source, feed_saved_search.media_type, feed_saved_search.listing_type, feed_saved_search.saved_search, feed_saved_search.global, feed_saved_search.feed_order FROM feed_saved_search WHERE global = 1 AND media_type = ? ORDER BY feed_order", mapper, 1, new DiskLruCache$$ExternalSyntheticLambda0(this, 29));
            case 3:
                // This is an inner join, so history rows whose chapter no longer exists are left
                // out.
                return ((AndroidSqliteDriver) ((HistoryQueries) this.transacter).driver).executeQuery(1483866664, "SELECT\nH._id,\nH.chapter_id,\nH.last_read,\nH.time_read\nFROM history H\nJOIN chapters C\nON H.chapter_id = C._id\nWHERE C.manga_id = ? AND C._id = H.chapter_id", mapper, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 3));
            case 4:
                // Returns ten columns in a fixed order that the mapper reads by position. Case 13
                // uses the same column list on novel_series, so both row types have the same
                // shape.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(434499071, "SELECT manga_series._id, manga_series.title, manga_series.description, manga_series.category_id, manga_series.sort_order, manga_series.date_added, manga_series.cover_last_modified, manga_series.pinned, manga_series.cover_mode, manga_series.cover_entry_id FROM manga_series WHERE _id = ?", mapper, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 4));
            case 5:
                // filters_json and query come back as stored text; nothing in this branch parses
                // them.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(-1058053044, "SELECT saved_search._id, saved_search.source, saved_search.media_type, saved_search.name, saved_search.query, saved_search.filters_json FROM saved_search WHERE _id = ?", mapper, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 17));
            case 6:
                // anime_id is returned alongside the columns, so the mapper sees the bound value
                // echoed in each row. The ten columns end with updated_at and is_manual_match.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(1508686999, "SELECT anilist_metadata_cache._id, anilist_metadata_cache.anime_id, anilist_metadata_cache.anilist_id, anilist_metadata_cache.score, anilist_metadata_cache.format, anilist_metadata_cache.status, anilist_metadata_cache.cover_url, anilist_metadata_cache.search_query, anilist_metadata_cache.updated_at, anilist_metadata_cache.is_manual_match FROM anilist_metadata_cache\nWHERE anime_id = ?", mapper, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 20));
            case 7:
                // Episode history without a matching episode row is dropped by the inner join.
                return ((AndroidSqliteDriver) ((AnimehistoryViewQueries) this.transacter).driver).executeQuery(-121297380, "SELECT\nH._id,\nH.episode_id,\nH.last_seen\nFROM animehistory H\nJOIN episodes EP\nON H.episode_id = EP._id\nWHERE EP.anime_id = ? AND EP._id = H.episode_id", mapper, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 24));
            case 8:
                // Returns the same id, lang and name columns as cases 0 and 14, read from the
                // anime sources table instead.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(-1826378805, "SELECT animesources._id, animesources.lang, animesources.name\nFROM animesources\nWHERE _id = ?", mapper, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 6));
            case 9:
                // Same ten-column layout as case 6, except that kind takes the place of format. A
                // mapper written for one cache cannot assume the other's column names.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(-2046308474, "SELECT shikimori_metadata_cache._id, shikimori_metadata_cache.anime_id, shikimori_metadata_cache.shikimori_id, shikimori_metadata_cache.score, shikimori_metadata_cache.kind, shikimori_metadata_cache.status, shikimori_metadata_cache.cover_url, shikimori_metadata_cache.search_query, shikimori_metadata_cache.updated_at, shikimori_metadata_cache.is_manual_match FROM shikimori_metadata_cache\nWHERE anime_id = ?", mapper, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 14));
            case 10:
                // sort is returned under the alias `order`, backquoted because ORDER is an SQL
                // keyword, so the mapper sees a column named order.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(745230659, "SELECT\nC._id AS id,\nC.name,\nC.sort AS `order`,\nC.flags,\nC.hidden,\nC.hidden_from_home_hub\nFROM novel_categories C\nJOIN novels_categories NC\nON C._id = NC.category_id\nWHERE NC.novel_id = ?", mapper, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 15));
            case 11:
                // Novel counterpart of case 1: one scanlator per row, filtered on novel_id rather
                // than manga_id.
                return ((AndroidSqliteDriver) ((Novel_excluded_scanlatorsQueries) this.transacter).driver).executeQuery(1576617720, "SELECT scanlator\nFROM novel_excluded_scanlators\nWHERE novel_id = ?", mapper, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 21));
            case 12:
                // The inner join drops novel history whose chapter row is missing. Only history
                // columns are selected, so nothing from the chapter reaches the mapper.
                return ((AndroidSqliteDriver) ((Novel_historyQueries) this.transacter).driver).executeQuery(-514125589, "SELECT\nH._id,\nH.chapter_id,\nH.last_read,\nH.time_read\nFROM novel_history H\nJOIN novel_chapters C\nON H.chapter_id = C._id\nWHERE C.novel_id = ? AND C._id = H.chapter_id", mapper, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 24));
            case 13:
                // Same ten columns and order as case 4, read from novel_series.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(1268425647, "SELECT novel_series._id, novel_series.title, novel_series.description, novel_series.category_id, novel_series.sort_order, novel_series.date_added, novel_series.cover_last_modified, novel_series.pinned, novel_series.cover_mode, novel_series.cover_entry_id FROM novel_series WHERE _id = ?", mapper, 1, new NovelsQueries$$ExternalSyntheticLambda5(this, 25));
            case 14:
                // Same three-column shape as cases 0 and 8, on the novel sources table.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).executeQuery(1712430427, "SELECT novelsources._id, novelsources.lang, novelsources.name\nFROM novelsources\nWHERE _id = ?", mapper, 1, new HazeEffectNode$$ExternalSyntheticLambda0(this, 7));
            case 15:
                // Returns twelve columns, and there is no ORDER BY. When several queue rows share
                // a chapter_id, their order is whatever SQLite returns, so callers must not rely
                // on it.
                return ((AndroidSqliteDriver) ((UpdatesViewQueries) this.transacter).driver).executeQuery(-1107836604, "SELECT translation_queue._id, translation_queue.chapter_id, translation_queue.novel_id, translation_queue.batch_token, translation_queue.batch_order, translation_queue.profile_snapshot_json, translation_queue.status, translation_queue.progress, translation_queue.error_message, translation_queue.created_at, translation_queue.updated_at, translation_queue.retry_count FROM translation_queue\nWHERE chapter_id = ?", mapper, 1, new HazeEffectNode$$ExternalSyntheticLambda0(this, 12));
            // This branch serves every unmatched selector. A wrong selector at a call site
            // therefore runs this 46-column query against parent_id instead of failing.
            default:
                // Returns only rows whose parent_id equals the bound value. The 46 columns must
                // stay in the order the mapper reads them, or every later field shifts.
                return ((AndroidSqliteDriver) ((AnimelibViewQueries) this.transacter).driver).executeQuery(-1674520032, "SELECT animeseasonsView._id, animeseasonsView.source, animeseasonsView.url, animeseasonsView.artist, animeseasonsView.author, animeseasonsView.description, animeseasonsView.notes, animeseasonsView.genre, animeseasonsView.title, animeseasonsView.status, animeseasonsView.thumbnail_url, animeseasonsView.favorite, animeseasonsView.last_update, animeseasonsView.next_update, animeseasonsView.initialized, animeseasonsView.viewer, animeseasonsView.episode_flags, animeseasonsView.cover_last_modified, animeseasonsView.date_added, animeseasonsView.update_strategy, animeseasonsView.calculate_interval, animeseasonsView.last_modified_at, animeseasonsView.favorite_modified_at, animeseasonsView.version, animeseasonsView.is_syncing, animeseasonsView.fetch_type, animeseasonsView.parent_id, animeseasonsView.season_flags, animeseasonsView.season_number, animeseasonsView.season_source_order, animeseasonsView.background_url, animeseasonsView.background_last_modified, animeseasonsView.pinned, animeseasonsView.custom_title, animeseasonsView.custom_artist, animeseasonsView.custom_author, animeseasonsView.custom_description, animeseasonsView.custom_genre, animeseasonsView.custom_status, animeseasonsView.totalCount, animeseasonsView.seenCount, animeseasonsView.latestUpload, animeseasonsView.episodeFetchedAt, animeseasonsView.lastSeen, animeseasonsView.bookmarkCount, animeseasonsView.fillermarkCount\nFROM animeseasonsView\nWHERE parent_id = ?", mapper, 1, new AbstractMap$$ExternalSyntheticLambda0(this, 29));
        }
    }

    /**
     * Must name the same tables as addListener for the same id, because the driver keeps listeners
     * per table.
     */
    @Override // app.cash.sqldelight.Query
    public final void removeListener(Query$Listener listener) {
        // Each branch removes the listener from each named table's set in the driver. A table left
        // out here keeps its registration, and that listener goes on receiving notices after
        // removal.
        switch (this.$r8$classId) {
            case 0:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"sources"}, listener);
                return;
            case 1:
                ((AndroidSqliteDriver) ((Excluded_scanlatorsQueries) this.transacter).driver).removeListener(new String[]{"excluded_scanlators"}, listener);
                return;
            case 2:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"feed_saved_search"}, listener);
                return;
            case 3:
                ((AndroidSqliteDriver) ((HistoryQueries) this.transacter).driver).removeListener(new String[]{"history", "chapters"}, listener);
                return;
            case 4:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"manga_series"}, listener);
                return;
            case 5:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"saved_search"}, listener);
                return;
            case 6:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"anilist_metadata_cache"}, listener);
                return;
            case 7:
                ((AndroidSqliteDriver) ((AnimehistoryViewQueries) this.transacter).driver).removeListener(new String[]{"animehistory", "episodes"}, listener);
                return;
            case 8:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"animesources"}, listener);
                return;
            case 9:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"shikimori_metadata_cache"}, listener);
                return;
            case 10:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"novel_categories", "novels_categories"}, listener);
                return;
            case 11:
                ((AndroidSqliteDriver) ((Novel_excluded_scanlatorsQueries) this.transacter).driver).removeListener(new String[]{"novel_excluded_scanlators"}, listener);
                return;
            case 12:
                ((AndroidSqliteDriver) ((Novel_historyQueries) this.transacter).driver).removeListener(new String[]{"novel_history", "novel_chapters"}, listener);
                return;
            case 13:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"novel_series"}, listener);
                return;
            case 14:
                ((AndroidSqliteDriver) ((SourcesQueries) this.transacter).driver).removeListener(new String[]{"novelsources"}, listener);
                return;
            case 15:
                ((AndroidSqliteDriver) ((UpdatesViewQueries) this.transacter).driver).removeListener(new String[]{"translation_queue"}, listener);
                return;
            default:
                ((AndroidSqliteDriver) ((AnimelibViewQueries) this.transacter).driver).removeListener(new String[]{"animes", "episodes", "animehistory"}, listener);
                return;
        }
    }

    /**
     * Returns the .sq file and query name as a label; each id has its own label.
     */
    @Override // app.cash.sqldelight.Query
    public final String toString() {
        // Reads only the selector and never the key, so two queries with the same selector and
        // different keys print the same label. No database access happens here.
        switch (this.$r8$classId) {
            case 0:
                return "sources.sq:findOne";
            case 1:
                return "excluded_scanlators.sq:getExcludedScanlatorsByMangaId";
            case 2:
                return "feed_saved_search.sq:selectAllGlobal";
            case 3:
                return "history.sq:getHistoryByMangaId";
            case 4:
                return "manga_series.sq:getSeriesById";
            case 5:
                return "saved_search.sq:selectById";
            case 6:
                return "anilist_metadata_cache.sq:getByAnimeId";
            case 7:
                return "animehistory.sq:getHistoryByAnimeId";
            case 8:
                return "animesources.sq:findOne";
            case 9:
                return "shikimori_metadata_cache.sq:getByAnimeId";
            case 10:
                return "novel_categories.sq:getCategoriesByNovelId";
            case 11:
                return "novel_excluded_scanlators.sq:getExcludedScanlatorsByNovelId";
            case 12:
                return "novel_history.sq:getHistoryByNovelId";
            case 13:
                return "novel_series.sq:getSeriesById";
            case 14:
                return "novelsources.sq:findOne";
            case 15:
                return "translation_queue.sq:getByChapterId";
            default:
                // Any unmatched selector gets this label, so a logged label shows which lookup a
                // stray value actually ran.
                return "animeseasonsView.sq:getAnimeSeasonsById";
        }
    }
}
