/*
 * Wraps an Android SQLite driver and builds the generated achievements database from it once, at
 * construction, exposing it as database.
 */
package tachiyomi.data.achievement.database

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import tachiyomi.db.achievement.data.newInstance

class AchievementsDatabase(
    driver: AndroidSqliteDriver,
) {
    val database: tachiyomi.db.achievement.AchievementsDatabase =
        tachiyomi.db.achievement.AchievementsDatabase::class.newInstance(driver)

    companion object {
    }
}
