/*
 * Reads and adds the scanlator names excluded for a novel id, working through the SQLite driver
 * held by the base class. A read builds a query whose rows map to Strings through callback kind
 * 10. An insert runs one statement and then, through callback kind 8, reports the
 * novel_excluded_scanlators table to the base class's notifyQueries.
 */
package galvera;

import app.cash.sqldelight.TransacterImpl;
import app.cash.sqldelight.driver.android.AndroidSqliteDriver;

import data.Excluded_scanlatorsQueries$$ExternalSyntheticLambda1;
import data.SourcesQueries$FindOneQuery;

public final class Novel_excluded_scanlatorsQueries extends TransacterImpl {
   public Novel_excluded_scanlatorsQueries(AndroidSqliteDriver driver) {
      super(driver);
   }

   /**
    * The query keeps this object and the novel id; callback kind 10 turns each row's column 0 into
    * a non-null String. The trailing 11 is passed on unchanged.
    */
   public final SourcesQueries$FindOneQuery getExcludedScanlatorsByNovelId(long novel_id) {
      return new SourcesQueries$FindOneQuery(
         this,
         novel_id,
         new Novel_seriesQueriesCallback(10),
         11
      );
   }

   public final void insert(long novel_id, String scanlator) {
      // A null scanlator throws NullPointerException here, before any SQL runs.
      scanlator.getClass();
      ((AndroidSqliteDriver)this.driver)
         .execute(
            -546746113,
            "INSERT INTO novel_excluded_scanlators(novel_id, scanlator)\nVALUES (?, ?)",
            new Excluded_scanlatorsQueries$$ExternalSyntheticLambda1(novel_id, scanlator, 3)
         );
      // Notification comes only after execute returns, so a failing insert reports no change. The
      // identifier is the same one the execute call uses.
      this.notifyQueries(-546746113, new Novel_seriesQueriesCallback(8));
   }
}
