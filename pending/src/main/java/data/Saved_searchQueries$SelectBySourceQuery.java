/*
 * Wraps four unrelated SQLDelight read queries in one class, picked by queryKind: saved searches
 * of a source (0), chapters of a manga (1), chapters of a novel (2) and recent novel updates (any
 * other value). The queries field is typed loosely and cast to the holder class each kind expects,
 * so the kind and holder passed in must agree. Every kind takes two bind values, and sourceId and
 * sourceType are the only inputs the object carries, so they serve all four kinds whatever their
 * names.
 */
package data;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Query$Listener;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import coil3.disk.DiskLruCache$$ExternalSyntheticLambda0;

import galvera.Novel_chaptersQueries;
import galvera.NovelsQueries$$ExternalSyntheticLambda5;

import kotlin.jvm.functions.Function1;

import view.HistoryViewQueries$HistoryQuery$$ExternalSyntheticLambda0;
import view.UpdatesViewQueries;

public final class Saved_searchQueries$SelectBySourceQuery extends Query {
    /* 0: saved searches by source, 1: manga chapters, 2: novel chapters, otherwise: recent novel updates */
    public final int queryKind;
    /**
     * Its runtime class must match queryKind: SourcesQueries for 0, ChaptersQueries for 1,
     * Novel_chaptersQueries for 2 and UpdatesViewQueries otherwise; a mismatch throws
     * ClassCastException when a listener is added or the query runs, not at construction.
     */
    public final TransacterImpl queries;
    public final long sourceId;
    public final long sourceType;

    /**
     * Builds the recent-updates kind; sourceType is fixed at 500 and only sourceId comes from the
     * caller.
     */
    public Saved_searchQueries$SelectBySourceQuery(UpdatesViewQueries queries, long sourceId,
            Manga_syncQueries$$ExternalSyntheticLambda4 mapper) {
        super(mapper);
        this.queryKind = 3;
        this.queries = queries;
        this.sourceId = sourceId;
        this.sourceType = 500L;
    }

    /**
     * General constructor for any kind; nothing here checks that queryKind and the class of
     * queries match.
     */
    public Saved_searchQueries$SelectBySourceQuery(TransacterImpl queries, long sourceId, long sourceType,
            Function1 function1, int queryKind) {
        super(function1);
        this.queryKind = queryKind;
        this.queries = queries;
        this.sourceId = sourceId;
        this.sourceType = sourceType;
    }

    @Override
    public void addListener(Query$Listener query$Listener) {
        // Each kind watches the tables it depends on, so a write to any of them notifies the
        // listener.
        switch (this.queryKind) {
            case 0:
                ((AndroidSqliteDriver) ((SourcesQueries) this.queries).driver)
                        .addListener(new String[]{"saved_search"}, query$Listener);
                return;
            case 1:
                ((AndroidSqliteDriver) ((ChaptersQueries) this.queries).driver)
                        .addListener(new String[]{"chapters", "excluded_scanlators"}, query$Listener);
                return;
            case 2:
                ((AndroidSqliteDriver) ((Novel_chaptersQueries) this.queries).driver)
                        .addListener(new String[]{"novel_chapters", "novel_excluded_scanlators"}, query$Listener);
                return;
            // The updates kind reads novelupdatesView but watches novels and novel_chapters, so
            // writes to those two tables are what notify it.
            default:
                ((AndroidSqliteDriver) ((UpdatesViewQueries) this.queries).driver)
                        .addListener(new String[]{"novels", "novel_chapters"}, query$Listener);
                return;
        }
    }

    @Override
    public void removeListener(Query$Listener query$Listener) {
        switch (this.queryKind) {
            case 0:
                ((AndroidSqliteDriver) ((SourcesQueries) this.queries).driver)
                        .removeListener(new String[]{"saved_search"}, query$Listener);
                return;
            case 1:
                ((AndroidSqliteDriver) ((ChaptersQueries) this.queries).driver)
                        .removeListener(new String[]{"chapters", "excluded_scanlators"}, query$Listener);
                return;
            case 2:
                ((AndroidSqliteDriver) ((Novel_chaptersQueries) this.queries).driver)
                        .removeListener(new String[]{"novel_chapters", "novel_excluded_scanlators"}, query$Listener);
                return;
            default:
                ((AndroidSqliteDriver) ((UpdatesViewQueries) this.queries).driver)
                        .removeListener(new String[]{"novels", "novel_chapters"}, query$Listener);
                return;
        }
    }

    @Override
    public QueryResult execute(Function1 function1) {
        switch (this.queryKind) {
            case 0:
                // Both source and media_type must match, so a source with searches of two media
                // types returns only those of the bound type.
                return ((AndroidSqliteDriver) ((SourcesQueries) this.queries).driver).executeQuery(1219411660, "SELECT saved_search._id, saved_search.source, saved_search.media_type, saved_search.name, saved_search.query, saved_search.filters_json FROM saved_search WHERE source = ? AND media_type = ?", function1, 2, new MangasQueries$$ExternalSyntheticLambda1(this, 18));
            case 1:
                // When the second value is 0 every chapter of the manga is returned; otherwise the
                // left join drops chapters whose scanlator has a row for the same manga in
                // excluded_scanlators. For example, with scanlator X excluded for manga 5, binding
                // 5 and 1 omits X's chapters, while chapters with a null scanlator never match the
                // join and are kept.
                return ((AndroidSqliteDriver) ((ChaptersQueries) this.queries).driver).executeQuery(1516148992, "SELECT C._id, C.manga_id, C.url, C.name, C.scanlator, C.read, C.bookmark, C.last_page_read, C.chapter_number, C.source_order, C.date_fetch, C.date_upload, C.last_modified_at, C.version, C.is_syncing\nFROM chapters C\nLEFT JOIN excluded_scanlators ES\nON C.manga_id = ES.manga_id\nAND C.scanlator = ES.scanlator\nWHERE C.manga_id = ?\nAND (\n    ? = 0\n    OR ES.scanlator IS NULL\n)", function1, 2, new DiskLruCache$$ExternalSyntheticLambda0(this, 25));
            case 2:
                // Same filter as the manga case, over novel_chapters and
                // novel_excluded_scanlators, and it also returns date_upload_raw.
                return ((AndroidSqliteDriver) ((Novel_chaptersQueries) this.queries).driver).executeQuery(-1283390205, "SELECT C._id, C.novel_id, C.url, C.name, C.scanlator, C.read, C.bookmark, C.last_page_read, C.chapter_number, C.source_order, C.date_fetch, C.date_upload, C.date_upload_raw, C.last_modified_at, C.version, C.is_syncing\nFROM novel_chapters C\nLEFT JOIN novel_excluded_scanlators ES\nON C.novel_id = ES.novel_id\nAND C.scanlator = ES.scanlator\nWHERE C.novel_id = ?\nAND (\n    ? = 0\n    OR ES.scanlator IS NULL\n)", function1, 2, new NovelsQueries$$ExternalSyntheticLambda5(this, 19));
            default:
                // Only rows with datefetch strictly greater than the first value are returned, and
                // LIMIT caps the count; with no ORDER BY, SQLite does not guarantee which rows
                // fill the limit.
                return ((AndroidSqliteDriver) ((UpdatesViewQueries) this.queries).driver).executeQuery(-979242211, "SELECT novelupdatesView.novelId, novelupdatesView.novelTitle, novelupdatesView.chapterId, novelupdatesView.chapterName, novelupdatesView.scanlator, novelupdatesView.read, novelupdatesView.bookmark, novelupdatesView.last_page_read, novelupdatesView.source, novelupdatesView.favorite, novelupdatesView.thumbnailUrl, novelupdatesView.coverLastModified, novelupdatesView.dateUpload, novelupdatesView.datefetch\nFROM novelupdatesView\nWHERE datefetch > ?\nLIMIT ?", function1, 2, new HistoryViewQueries$HistoryQuery$$ExternalSyntheticLambda0(this, 6));
        }
    }

    @Override
    public String toString() {
        switch (this.queryKind) {
            case 0:
                return "saved_search.sq:selectBySource";
            case 1:
                return "chapters.sq:getChaptersByMangaId";
            case 2:
                return "novel_chapters.sq:getChaptersByNovelId";
            default:
                return "novelupdatesView.sq:getRecentUpdates";
        }
    }
}
