package galvera

import app.cash.sqldelight.Query
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.SqlDriver
import data.BoundQuery

public class Novel_excluded_scanlatorsQueries(
  driver: SqlDriver,
) : TransacterImpl(driver) {
  public fun getExcludedScanlatorsByNovelId(novel_id: Long): Query<String> = BoundQuery(
    driver, 1_377_208_454, arrayOf("novel_excluded_scanlators"),
    "novel_excluded_scanlators.sq:getExcludedScanlatorsByNovelId",
    "SELECT scanlator\nFROM novel_excluded_scanlators\nWHERE novel_id = ?", 1, { bindLong(0, novel_id) },
  ) { cursor -> cursor.getString(0)!! }

  public fun insert(novel_id: Long, scanlator: String) {
    driver.execute(-546_746_113, "INSERT INTO novel_excluded_scanlators(novel_id, scanlator)\nVALUES (?, ?)", 2) {
      bindLong(0, novel_id)
      bindString(1, scanlator)
    }
    notifyQueries(-546_746_113) { emit -> emit("novel_excluded_scanlators") }
  }
}
