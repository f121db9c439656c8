/*
 * Declares the achievements database as four query groups sharing one Transacter. Its schema and
 * its factory both hand off to AchievementsDatabaseImpl.
 */
package tachiyomi.db.achievement

import app.cash.sqldelight.Transacter
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import tachiyomi.data.achievement.Achievement_progressQueries
import tachiyomi.data.achievement.AchievementsQueries
import tachiyomi.data.achievement.Activity_logQueries
import tachiyomi.data.achievement.User_profileQueries
import tachiyomi.db.achievement.`data`.AchievementsDatabaseImpl
import tachiyomi.db.achievement.`data`.newInstance

public interface AchievementsDatabase : Transacter {
  public val achievement_progressQueries: Achievement_progressQueries

  public val achievementsQueries: AchievementsQueries

  public val activity_logQueries: Activity_logQueries

  public val user_profileQueries: User_profileQueries

  public companion object {
    /**
     * Delegates to AchievementsDatabaseImpl's schema.
     */
    public val Schema: SqlSchema<QueryResult.Value<Unit>>
      get() = AchievementsDatabaseImpl.Schema

    /**
     * Lets callers write AchievementsDatabase(driver); newInstance builds the implementation over
     * that Android SQLite driver.
     */
    public operator fun invoke(driver: AndroidSqliteDriver): AchievementsDatabase =
        AchievementsDatabase::class.newInstance(driver)
  }
}
