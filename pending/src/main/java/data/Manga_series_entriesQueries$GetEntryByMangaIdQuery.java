/*
 * Query over the manga_series_entries table whose variant chooses the SQL: variant 0 selects
 * entries with a matching manga_id, and any other variant selects the entries for a series_id
 * ordered by position. Both variants register and unregister listeners on that same table, so a
 * change reported for manga_series_entries notifies either form. The mapper given to the
 * constructor goes to the Query base, and execute runs the statement through the driver held by
 * the queries object.
 */
package data;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import kotlin.jvm.functions.Function1;

public final class Manga_series_entriesQueries$GetEntryByMangaIdQuery extends Query {
    public final int variant;
    public final SourcesQueries queries;
    public final long mangaId;

    /**
     * The queries argument is later read as a TransacterImpl whose driver must be an
     * AndroidSqliteDriver, or the casts below throw ClassCastException.
     */
    public Manga_series_entriesQueries$GetEntryByMangaIdQuery(SourcesQueries sourcesQueries, long mangaId, Function1 function1, int i) {
        super(function1);
        this.variant = i;
        this.queries = sourcesQueries;
        this.mangaId = mangaId;
    }

    @Override // app.cash.sqldelight.Query
    public final void addListener(Query.Listener listener) {
        int i = this.variant;
        TransacterImpl impl = this.queries;
        // getClass() rejects a null listener with NullPointerException before the driver is
        // touched.
        listener.getClass();
        switch (i) {
            case 0:
                ((AndroidSqliteDriver) impl.driver).addListener(new String[]{"manga_series_entries"}, listener);
                return;
            default:
                ((AndroidSqliteDriver) impl.driver).addListener(new String[]{"manga_series_entries"}, listener);
                return;
        }
    }

    @Override // app.cash.sqldelight.Query
    public final QueryResult execute(Function1 function1) {
        int i = this.variant;
        TransacterImpl impl = this.queries;
        switch (i) {
            case 0:
                // The leading integer is the statement identifier, different for each branch, and
                // the 1 is the number of bind parameters; a MangasQueriesBinder built from this
                // query with code 6 or 5 fills that parameter.
                return ((AndroidSqliteDriver) impl.driver).executeQuery(-1173291349, "SELECT manga_series_entries._id, manga_series_entries.series_id, manga_series_entries.manga_id, manga_series_entries.position FROM manga_series_entries WHERE manga_id = ?", function1, 1, new MangasQueriesBinder(this, 6));
            default:
                return ((AndroidSqliteDriver) impl.driver).executeQuery(-1896949100, "SELECT manga_series_entries._id, manga_series_entries.series_id, manga_series_entries.manga_id, manga_series_entries.position FROM manga_series_entries WHERE series_id = ? ORDER BY position", function1, 1, new MangasQueriesBinder(this, 5));
        }
    }

    @Override // app.cash.sqldelight.Query
    public final void removeListener(Query.Listener listener) {
        int i = this.variant;
        TransacterImpl impl = this.queries;
        listener.getClass();
        switch (i) {
            case 0:
                ((AndroidSqliteDriver) impl.driver).removeListener(new String[]{"manga_series_entries"}, listener);
                return;
            default:
                ((AndroidSqliteDriver) impl.driver).removeListener(new String[]{"manga_series_entries"}, listener);
                return;
        }
    }

    @Override // app.cash.sqldelight.Query
    public final String toString() {
        switch (this.variant) {
            case 0:
                return "manga_series_entries.sq:getEntryByMangaId";
            default:
                return "manga_series_entries.sq:getEntriesBySeriesId";
        }
    }
}
