/*
 * A SQLDelight Query over novel_series_entries that reads the rows for one id. Depending on kind,
 * it either matches novel_id or matches series_id and sorts by position. Listeners are added and
 * removed on the novel_series_entries table through the driver, so writes that report that table
 * reach them. The parameter binder is built from this object with callback code 27 or 26.
 */
package galvera;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Query$Listener;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import data.SourcesQueries;

import kotlin.jvm.functions.Function1;

/* kind 0 looks entries up by novel id, any other kind by series id. */
public final class Novel_series_entriesQueries$GetEntryByNovelIdQuery extends Query {
   public final int kind;
   public final SourcesQueries queries;
   /**
    * Both lookups bind this value, so for the series lookup it holds a series id despite the field
    * name.
    */
   public final long novelId;

   public Novel_series_entriesQueries$GetEntryByNovelIdQuery(
      SourcesQueries queries, long novelId, Function1 mapper, int kind
   ) {
      super(mapper);
      this.kind = kind;
      this.queries = queries;
      this.novelId = novelId;
   }

   @Override
   public final void addListener(Query$Listener listener) {
      // A null listener throws NullPointerException before the driver is touched. removeListener
      // does the same.
      listener.getClass();
      ((AndroidSqliteDriver)this.queries.driver).addListener(new String[]{"novel_series_entries"}, listener);
   }

   @Override
   public final QueryResult execute(Function1 mapper) {
      switch (this.kind) {
         case 0:
            // The 1 is the parameter count and must match the single ? in the SQL. The same holds
            // for the series lookup.
            return ((AndroidSqliteDriver)this.queries.driver)
               .executeQuery(
                  -391332637,
                  "SELECT novel_series_entries._id, novel_series_entries.series_id, novel_series_entries.novel_id, novel_series_entries.position FROM novel_series_entries WHERE novel_id = ?",
                  mapper,
                  1,
                  new NovelsQueries$$ExternalSyntheticLambda5(this, 27)
               );
         default:
            // The ORDER BY position applies only here; the novel-id lookup returns rows in
            // whatever order SQLite gives.
            return ((AndroidSqliteDriver)this.queries.driver)
               .executeQuery(
                  1960972004,
                  "SELECT novel_series_entries._id, novel_series_entries.series_id, novel_series_entries.novel_id, novel_series_entries.position FROM novel_series_entries WHERE series_id = ? ORDER BY position",
                  mapper,
                  1,
                  new NovelsQueries$$ExternalSyntheticLambda5(this, 26)
               );
      }
   }

   @Override
   public final void removeListener(Query$Listener listener) {
      listener.getClass();
      ((AndroidSqliteDriver)this.queries.driver).removeListener(new String[]{"novel_series_entries"}, listener);
   }

   @Override
   public final String toString() {
      switch (this.kind) {
         case 0:
            // toString names the .sq query each kind stands for, which shows up when a query is
            // logged or printed.
            return "novel_series_entries.sq:getEntryByNovelId";
         default:
            return "novel_series_entries.sq:getEntriesBySeriesId";
      }
   }
}
