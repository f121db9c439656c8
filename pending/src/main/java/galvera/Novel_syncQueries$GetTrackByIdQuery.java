/*
 * A SQLDelight Query over novel_sync that reads track rows matching one long. kind 0 matches _id;
 * any other kind matches novel_id. Both variants select the same fourteen columns in the same
 * order, so a single row mapper serves either one. Listener registration is tied to the novel_sync
 * table through the driver, and the binder for the ? comes from this object with callback code 28
 * or 29.
 */
package galvera;

import app.cash.sqldelight.Query;
import app.cash.sqldelight.Query$Listener;
import app.cash.sqldelight.db.QueryResult;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import data.SourcesQueries;

import kotlin.jvm.functions.Function1;

/* kind 0 looks a track up by its id, any other kind by novel id. */
public final class Novel_syncQueries$GetTrackByIdQuery extends Query {
   public final int kind;
   public final SourcesQueries queries;
   /**
    * Holds whichever id the kind filters on: a row id for kind 0, a novel id otherwise.
    */
   public final long id;

   public Novel_syncQueries$GetTrackByIdQuery(SourcesQueries queries, long id, Function1 mapper, int kind) {
      super(mapper);
      this.kind = kind;
      this.queries = queries;
      this.id = id;
   }

   @Override
   public final void addListener(Query$Listener listener) {
      // A null listener fails here with NullPointerException. Registration is keyed to novel_sync
      // only, so changes reported for other tables do not reach it.
      listener.getClass();
      ((AndroidSqliteDriver)this.queries.driver).addListener(new String[]{"novel_sync"}, listener);
   }

   @Override
   public final QueryResult execute(Function1 mapper) {
      switch (this.kind) {
         case 0:
            // The fourteen selected columns run from _id at index 0 to private at index 13, and
            // the mapper must read them by those indexes.
            return ((AndroidSqliteDriver)this.queries.driver)
               .executeQuery(
                  955295003,
                  "SELECT novel_sync._id, novel_sync.novel_id, novel_sync.sync_id, novel_sync.remote_id, novel_sync.library_id, novel_sync.title, novel_sync.last_chapter_read, novel_sync.total_chapters, novel_sync.status, novel_sync.score, novel_sync.remote_url, novel_sync.start_date, novel_sync.finish_date, novel_sync.private\nFROM novel_sync\nWHERE _id = ?",
                  mapper,
                  1,
                  new NovelsQueries$$ExternalSyntheticLambda5(this, 28)
               );
         default:
            // Matching on novel_id may return several rows. Matching on _id in the kind 0 branch
            // returns at most one when _id is the table's key.
            return ((AndroidSqliteDriver)this.queries.driver)
               .executeQuery(
                  1464569686,
                  "SELECT novel_sync._id, novel_sync.novel_id, novel_sync.sync_id, novel_sync.remote_id, novel_sync.library_id, novel_sync.title, novel_sync.last_chapter_read, novel_sync.total_chapters, novel_sync.status, novel_sync.score, novel_sync.remote_url, novel_sync.start_date, novel_sync.finish_date, novel_sync.private\nFROM novel_sync\nWHERE novel_id = ?",
                  mapper,
                  1,
                  new NovelsQueries$$ExternalSyntheticLambda5(this, 29)
               );
      }
   }

   @Override
   public final void removeListener(Query$Listener listener) {
      listener.getClass();
      ((AndroidSqliteDriver)this.queries.driver).removeListener(new String[]{"novel_sync"}, listener);
   }

   @Override
   public final String toString() {
      // The label follows the same kind split as execute, so kind 0 prints getTrackById and every
      // other kind prints getTracksByNovelId.
      switch (this.kind) {
         case 0:
            return "novel_sync.sq:getTrackById";
         default:
            return "novel_sync.sq:getTracksByNovelId";
      }
   }
}
