/*
 * Reads and changes the scanlator names excluded for each novel in the novel_excluded_scanlators
 * table. Each write runs its SQL on the driver and then notifies that table, so reads from
 * getExcludedScanlatorsByNovelId can be refreshed.
 */
package galvera

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.BoundQuery

public class Novel_excluded_scanlatorsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  /**
   * Each row yields one name; a NULL scanlator in the table would throw at the `!!`.
   */
  public fun getExcludedScanlatorsByNovelId(novel_id: Long): Query<String> = BoundQuery(
    driver, 1_377_208_454, arrayOf("novel_excluded_scanlators"),
    "novel_excluded_scanlators.sq:getExcludedScanlatorsByNovelId",
    "SELECT scanlator\nFROM novel_excluded_scanlators\nWHERE novel_id = ?", 1, { bindLong(0, novel_id) },
  ) { cursor -> cursor.getString(0)!! }

  public fun insert(novelId: Long, scanlator: String) {
    driver.execute(-546_746_113, "INSERT INTO novel_excluded_scanlators(novel_id, scanlator)\nVALUES (?, ?)", 2) {
      bindLong(0, novelId)
      bindString(1, scanlator)
    }
    notifyQueries(-546_746_113) { emit -> emit("novel_excluded_scanlators") }
  }

  /** Removes the novel's exclusions of [scanlators]; an empty collection removes nothing. */
  public fun remove(novelId: Long, scanlators: Collection<String>) {
    if (scanlators.isEmpty()) return
    // For three names this builds "?, ?, ?", one placeholder per name in the IN list.
    val marks = scanlators.joinToString(", ") { "?" }
    driver.execute(null, "DELETE FROM novel_excluded_scanlators\nWHERE novel_id = ? AND scanlator IN ($marks)", 1 + scanlators.size) {
      bindLong(0, novelId)
      // Index 0 holds the novel id, so the names take indexes 1 through scanlators.size.
      scanlators.forEachIndexed { index, scanlator -> bindString(index + 1, scanlator) }
    }
    notifyQueries(1_802_381_377) { emit -> emit("novel_excluded_scanlators") }
  }
}
