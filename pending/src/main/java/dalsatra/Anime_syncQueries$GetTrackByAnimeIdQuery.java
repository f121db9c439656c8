/*
 * Runs one of two fixed read queries on the anime_sync table through SQLDelight's Android driver,
 * chosen by queryKind: kind 0 matches the row whose _id equals id, and any other value matches
 * every row whose anime_id equals id. The same kind switch picks the SQL, the watched tables and
 * the label, so a change to one kind must be made in all four methods together.
 */
package dalsatra;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Query$Listener;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import data.MangasQueries$$ExternalSyntheticLambda1;
import data.SourcesQueries;

import kotlin.jvm.functions.Function1;

public final class Anime_syncQueries$GetTrackByAnimeIdQuery extends Query {
    /* 0: track by its own id, otherwise: tracks by anime id */
    public final int queryKind;
    /**
     * Holds the driver used for listening and executing; it is cast to AndroidSqliteDriver on each
     * call, so any other driver type fails with a ClassCastException.
     */
    public final SourcesQueries queries;
    /**
     * The single query argument: a row _id for kind 0, an anime_id for any other kind.
     */
    public final long id;

    public Anime_syncQueries$GetTrackByAnimeIdQuery(SourcesQueries queries, long id, Function1 function1, int queryKind) {
        super(function1);
        this.queryKind = queryKind;
        this.queries = queries;
        this.id = id;
    }

    @Override
    public void addListener(Query$Listener query$Listener) {
        // Both kinds read only anime_sync, so both register the same table, and any write to it
        // notifies the listener whatever the kind.
        switch (this.queryKind) {
            case 0:
                ((AndroidSqliteDriver) this.queries.driver).addListener(new String[]{"anime_sync"}, query$Listener);
                return;
            default:
                ((AndroidSqliteDriver) this.queries.driver).addListener(new String[]{"anime_sync"}, query$Listener);
                return;
        }
    }

    @Override
    public void removeListener(Query$Listener query$Listener) {
        switch (this.queryKind) {
            case 0:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"anime_sync"}, query$Listener);
                return;
            default:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"anime_sync"}, query$Listener);
                return;
        }
    }

    @Override
    public QueryResult execute(Function1 function1) {
        switch (this.queryKind) {
            case 0:
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-1582349537, "SELECT anime_sync._id, anime_sync.anime_id, anime_sync.sync_id, anime_sync.remote_id, anime_sync.library_id, anime_sync.title, anime_sync.last_episode_seen, anime_sync.total_episodes, anime_sync.status, anime_sync.score, anime_sync.remote_url, anime_sync.start_date, anime_sync.finish_date, anime_sync.private\nFROM anime_sync\nWHERE _id = ?", function1, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 21));
            default:
                // Unlike kind 0, this filter is not on the _id key, so the result may hold zero,
                // one or many rows, each passed to the row mapper given to execute.
                return ((AndroidSqliteDriver) this.queries.driver).executeQuery(-256820450, "SELECT anime_sync._id, anime_sync.anime_id, anime_sync.sync_id, anime_sync.remote_id, anime_sync.library_id, anime_sync.title, anime_sync.last_episode_seen, anime_sync.total_episodes, anime_sync.status, anime_sync.score, anime_sync.remote_url, anime_sync.start_date, anime_sync.finish_date, anime_sync.private\nFROM anime_sync\nWHERE anime_id = ?", function1, 1, new MangasQueries$$ExternalSyntheticLambda1(this, 22));
        }
    }

    @Override
    public String toString() {
        switch (this.queryKind) {
            case 0:
                return "anime_sync.sq:getTrackByAnimeId";
            default:
                return "anime_sync.sq:getTracksByAnimeId";
        }
    }
}
