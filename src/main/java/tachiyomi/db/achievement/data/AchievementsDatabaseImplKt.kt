/*
 * Extension on the AchievementsDatabase class reference that returns the driver-backed internal
 * implementation, letting callers outside the module create one.
 */
@file:JvmName("AchievementsDatabaseImplKt")

package tachiyomi.db.achievement.data

import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import kotlin.reflect.KClass
import tachiyomi.db.achievement.AchievementsDatabase

public fun KClass<AchievementsDatabase>.newInstance(driver: AndroidSqliteDriver):
    AchievementsDatabase = AchievementsDatabaseImpl(driver)
