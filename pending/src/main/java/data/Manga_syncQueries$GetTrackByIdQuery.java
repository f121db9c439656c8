/*
 * Runs one of two lookups on the manga_sync table, chosen by classId, and hands the result to the
 * mapper given to execute. Both lookups select the same fourteen columns, in the order
 * MangaSyncRowMapper reads them for its manga_sync cases. Each takes one parameter, bound by a
 * MangasQueriesQueryBinder built with this query. Listeners are registered on the manga_sync
 * table, so change notifications for that table reach subscribers of either lookup.
 */
package data;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import kotlin.jvm.functions.Function1;

public final class Manga_syncQueries$GetTrackByIdQuery extends Query {
    // 0 selects the track by its id, any other value the tracks by manga id
    public final int classId;
    public final long id;
    public final SourcesQueries queries;

    /**
     * The mapper is passed to the Query superclass, while execute uses the mapper it receives as
     * its argument.
     */
    public Manga_syncQueries$GetTrackByIdQuery(SourcesQueries queries, long id, Function1 mapper, int classId) {
        super(mapper);
        this.classId = classId;
        this.queries = queries;
        this.id = id;
    }

    @Override // app.cash.sqldelight.Query
    public final QueryResult execute(Function1 mapper) {
        switch (this.classId) {
            case 0:
                // The parameter count of 1 matches the single ? in the WHERE clause. The binder is
                // built with code 7 here and 8 below, and the two SQL texts use different
                // identifiers.
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-1058931509, "SELECT manga_sync._id, manga_sync.manga_id, manga_sync.sync_id, manga_sync.remote_id, manga_sync.library_id, manga_sync.title, manga_sync.last_chapter_read, manga_sync.total_chapters, manga_sync.status, manga_sync.score, manga_sync.remote_url, manga_sync.start_date, manga_sync.finish_date, manga_sync.private\nFROM manga_sync\nWHERE _id = ?", mapper, 1, new MangasQueriesQueryBinder(this, 7));
            default:
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-1246866818, "SELECT manga_sync._id, manga_sync.manga_id, manga_sync.sync_id, manga_sync.remote_id, manga_sync.library_id, manga_sync.title, manga_sync.last_chapter_read, manga_sync.total_chapters, manga_sync.status, manga_sync.score, manga_sync.remote_url, manga_sync.start_date, manga_sync.finish_date, manga_sync.private\nFROM manga_sync\nWHERE manga_id = ?", mapper, 1, new MangasQueriesQueryBinder(this, 8));
        }
    }

    @Override
    public final String toString() {
        switch (this.classId) {
            case 0:
                return "manga_sync.sq:getTrackById";
            default:
                // Any classId other than 0 reports the by-manga name, matching the SQL that
                // execute runs for it.
                return "manga_sync.sq:getTracksByMangaId";
        }
    }

    @Override // app.cash.sqldelight.Query
    public final void addListener(Query.Listener listener) {
        // getClass throws NullPointerException for a null listener before it is registered.
        listener.getClass();
        ((AndroidSqliteDriver) this.queries.driver).addListener(new String[]{"manga_sync"}, listener);
    }

    @Override // app.cash.sqldelight.Query
    public final void removeListener(Query.Listener listener) {
        // Must name the same table array as addListener, so a listener added there is removed
        // here.
        listener.getClass();
        ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"manga_sync"}, listener);
    }
}
