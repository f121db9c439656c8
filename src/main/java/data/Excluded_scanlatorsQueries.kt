/*
 * Reads and adds the scanlators excluded for a manga through the driver; a write then notifies
 * excluded_scanlators so queries built by getExcludedScanlatorsByMangaId re-run.
 */
package data

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver

public class Excluded_scanlatorsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Yields one scanlator string per matching row; a NULL scanlator would throw at the !!.
   */
  public fun getExcludedScanlatorsByMangaId(manga_id: Long): Query<String> = BoundQuery(
    driver, -1_058_330_611, arrayOf("excluded_scanlators"), "excluded_scanlators.sq:getExcludedScanlatorsByMangaId",
    "SELECT scanlator\nFROM excluded_scanlators\nWHERE manga_id = ?", 1, { bindLong(0, manga_id) },
  ) { cursor -> cursor.getString(0)!! }

  public fun insert(manga_id: Long, scanlator: String) {
    driver.execute(-1_208_118_380, "INSERT INTO excluded_scanlators(manga_id, scanlator)\nVALUES (?, ?)", 2) {
      bindLong(0, manga_id)
      bindString(1, scanlator)
    }
    // Uses the insert's own identifier, after the row is written.
    notifyQueries(-1_208_118_380) { emit -> emit("excluded_scanlators") }
  }
}
