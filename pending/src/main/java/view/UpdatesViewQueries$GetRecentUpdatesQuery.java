/*
 * Defines a SQLDelight query over updatesView that returns rows uploaded after a given time,
 * capped at 500 rows. execute hands the SQL, its placeholder count and a binder to the Android
 * driver, which maps each row with the supplied mapper. addListener and removeListener register
 * the observer under the mangas and chapters keys, so a write that notifies either key makes the
 * observer re-run the query. toString gives a label naming the query.
 */
package view;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import kotlin.jvm.functions.Function1;

// $r8$classId 0 runs getRecentUpdates, any other value runs getUpdatesByReadStatus
public final class UpdatesViewQueries$GetRecentUpdatesQuery extends Query {
    public final int $r8$classId;
    public final UpdatesViewQueries queries;
    /**
     * Compared with a strict greater-than against dateUpload, so a row whose dateUpload equals
     * this value is excluded.
     */
    public final long after;
    /**
     * Fixed at 500 by the constructor, because no parameter sets it; the LIMIT placeholder can
     * never return more rows than this.
     */
    public final long limit;

    public UpdatesViewQueries$GetRecentUpdatesQuery(UpdatesViewQueries queries, long after, Function1 mapper, int classId) {
        super(mapper);
        this.$r8$classId = classId;
        this.queries = queries;
        this.after = after;
        this.limit = 500L;
    }

    @Override // app.cash.sqldelight.Query
    public final void addListener(Query.Listener listener) {
        int i = this.$r8$classId;
        TransacterImpl transacterImpl = this.queries;
        switch (i) {
            case 0:
                ((AndroidSqliteDriver) transacterImpl.driver).addListener(new String[]{"mangas", "chapters"}, listener);
                return;
            default:
                ((AndroidSqliteDriver) transacterImpl.driver).addListener(new String[]{"mangas", "chapters"}, listener);
                return;
        }
    }

    @Override // app.cash.sqldelight.Query
    public final QueryResult execute(Function1 mapper) {
        int i = this.$r8$classId;
        TransacterImpl transacterImpl = this.queries;
        switch (i) {
            case 0:
                // The integer is the statement identifier the driver uses to cache the prepared
                // statement, and 2 matches the two placeholders (dateUpload > ? and LIMIT ?) that
                // the lambda built with tag 3 binds.
                return ((AndroidSqliteDriver) transacterImpl.driver).executeQuery(-1368340191, "SELECT updatesView.mangaId, updatesView.mangaTitle, updatesView.chapterId, updatesView.chapterName, updatesView.scanlator, updatesView.read, updatesView.bookmark, updatesView.last_page_read, updatesView.source, updatesView.favorite, updatesView.thumbnailUrl, updatesView.coverLastModified, updatesView.dateUpload, updatesView.datefetch\nFROM updatesView\nWHERE dateUpload > ?\nLIMIT ?", mapper, 2, new HistoryViewQueries$HistoryQuery$$ExternalSyntheticLambda0(this, 3));
            default:
                // This SQL has three placeholders (read, dateUpload, LIMIT), hence the count 3 and
                // a separate identifier so its cached statement stays distinct from the first
                // branch.
                return ((AndroidSqliteDriver) transacterImpl.driver).executeQuery(-662585221, "SELECT updatesView.mangaId, updatesView.mangaTitle, updatesView.chapterId, updatesView.chapterName, updatesView.scanlator, updatesView.read, updatesView.bookmark, updatesView.last_page_read, updatesView.source, updatesView.favorite, updatesView.thumbnailUrl, updatesView.coverLastModified, updatesView.dateUpload, updatesView.datefetch\nFROM updatesView\nWHERE read = ?\nAND dateUpload > ?\n\nLIMIT ?", mapper, 3, new HistoryViewQueries$HistoryQuery$$ExternalSyntheticLambda0(this, 4));
        }
    }

    @Override // app.cash.sqldelight.Query
    public final void removeListener(Query.Listener listener) {
        switch (this.$r8$classId) {
            case 0:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"mangas", "chapters"}, listener);
                return;
            default:
                ((AndroidSqliteDriver) this.queries.driver).removeListener(new String[]{"mangas", "chapters"}, listener);
                return;
        }
    }

    @Override
    public final String toString() {
        switch (this.$r8$classId) {
            case 0:
                return "updatesView.sq:getRecentUpdates";
            default:
                return "updatesView.sq:getUpdatesByReadStatus";
        }
    }
}
