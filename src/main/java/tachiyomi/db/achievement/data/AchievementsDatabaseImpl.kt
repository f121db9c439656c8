/*
 * Implements AchievementsDatabase on an Android SQLite driver and holds the schema that creates or
 * upgrades the achievements store. The constructor passes one driver to TransacterImpl and to four
 * generated query objects, one per table, so they all run statements through the same driver.
 * Schema.create writes the version 9 layout in a single pass. Schema.migrate brings an older file
 * up to date by running version-gated steps in order, pausing after each step that has a caller
 * callback registered for it. The tables and columns that the migration steps add are already
 * present in create, so a new file gets them without migrating.
 */
package tachiyomi.db.achievement.data

import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.db.AfterVersion
import app.cash.sqldelight.db.QueryResult
import app.cash.sqldelight.db.SqlDriver
import app.cash.sqldelight.db.SqlSchema
import app.cash.sqldelight.driver.android.AndroidSqliteDriver
import tachiyomi.data.achievement.Achievement_progressQueries
import tachiyomi.data.achievement.AchievementsQueries
import tachiyomi.data.achievement.Activity_logQueries
import tachiyomi.data.achievement.User_profileQueries
import tachiyomi.db.achievement.AchievementsDatabase

/**
 * Takes the concrete Android driver rather than SqlDriver; the newInstance extension on the
 * AchievementsDatabase class is the public way to build one.
 */
internal class AchievementsDatabaseImpl(
    driver: AndroidSqliteDriver,
) : TransacterImpl(driver), AchievementsDatabase {
    /**
     * Each query holder is created once here from the constructor's driver and is reused for the
     * life of this object.
     */
    override val achievement_progressQueries: Achievement_progressQueries =
        Achievement_progressQueries(driver)

    override val achievementsQueries: AchievementsQueries = AchievementsQueries(driver)

    override val activity_logQueries: Activity_logQueries = Activity_logQueries(driver)

    override val user_profileQueries: User_profileQueries = User_profileQueries(driver)

    /**
     * Reports version 9 to the driver; the Android open helper runs create on an empty file, and
     * runs migrate with the stored version when that version is lower.
     */
    public object Schema : SqlSchema<QueryResult.Value<Unit>> {
        override val version: Long
            get() = 9L

        override fun create(driver: SqlDriver): QueryResult.Value<Unit> {
            // achievement_progress is created before the achievements table it references; SQLite
            // checks foreign-key targets only when rows change, so this order is accepted. Because
            // achievement_id is the primary key, there is at most one progress row per achievement
            // id.
            driver.execute(null, """
                |CREATE TABLE achievement_progress (
                |    achievement_id TEXT NOT NULL PRIMARY KEY,
                |    progress INTEGER NOT NULL DEFAULT 0,
                |    max_progress INTEGER NOT NULL DEFAULT 100,
                |    is_unlocked INTEGER NOT NULL DEFAULT 0,
                |    unlocked_at INTEGER,
                |    last_updated INTEGER NOT NULL,
                |    -- Tier support columns
                |    current_tier INTEGER NOT NULL DEFAULT 0,
                |    max_tier INTEGER NOT NULL DEFAULT 0,
                |    tier_progress INTEGER NOT NULL DEFAULT 0,
                |    tier_max_progress INTEGER NOT NULL DEFAULT 100,
                |    FOREIGN KEY(achievement_id) REFERENCES achievements(id) ON DELETE CASCADE
                |)
                """.trimMargin(), 0)
            // Holds the achievement definitions; tags is JSON text, and rarity falls back to
            // 'common' for rows that omit it.
            driver.execute(null, """
                |CREATE TABLE achievements (
                |    id TEXT NOT NULL PRIMARY KEY,
                |    type TEXT NOT NULL,
                |    category TEXT NOT NULL,
                |    threshold INTEGER,
                |    points INTEGER NOT NULL DEFAULT 0,
                |    title TEXT NOT NULL,
                |    description TEXT,
                |    badge_icon TEXT,
                |    is_hidden INTEGER NOT NULL DEFAULT 0,
                |    is_secret INTEGER NOT NULL DEFAULT 0,
                |    unlockable_id TEXT,
                |    version INTEGER NOT NULL DEFAULT 1,
                |    created_at INTEGER NOT NULL,
                |    rewards TEXT,
                |    -- Refactor additions (v8)
                |    rarity TEXT NOT NULL DEFAULT 'common',
                |    tags TEXT,            -- JSON array of strings
                |    hint TEXT,
                |    season TEXT,
                |    tier_group TEXT,
                |    tier_level INTEGER,
                |    reward_set TEXT
                |)
                """.trimMargin(), 0)
            // The date key allows only one row per calendar day, so recording more activity for a
            // day must update that row rather than insert another.
            driver.execute(null, """
                |CREATE TABLE activity_log (
                |    date TEXT NOT NULL PRIMARY KEY,  -- ISO-8601 format (YYYY-MM-DD)
                |    level INTEGER NOT NULL DEFAULT 0,
                |    type INTEGER NOT NULL DEFAULT 0,  -- ActivityType ordinal (0=APP_OPEN, 1=READING, 2=WATCHING)
                |    -- Detailed counts for statistics (allows recalculating level)
                |    chapters_read INTEGER NOT NULL DEFAULT 0,
                |    episodes_watched INTEGER NOT NULL DEFAULT 0,
                |    app_opens INTEGER NOT NULL DEFAULT 0,
                |    achievements_unlocked INTEGER NOT NULL DEFAULT 0,
                |    duration_ms INTEGER NOT NULL DEFAULT 0,
                |    last_updated INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
            // Because user_id defaults to 'default', an insert that omits the id targets the
            // single default profile; join_date and last_updated have no default here and must be
            // supplied.
            driver.execute(null, """
                |CREATE TABLE user_profile (
                |    user_id TEXT NOT NULL PRIMARY KEY DEFAULT 'default',
                |    username TEXT,
                |    level INTEGER NOT NULL DEFAULT 1,
                |    current_xp INTEGER NOT NULL DEFAULT 0,
                |    xp_to_next_level INTEGER NOT NULL DEFAULT 100,
                |    total_xp INTEGER NOT NULL DEFAULT 0,
                |    -- Stored as JSON arrays (simple, no need for join tables)
                |    titles TEXT NOT NULL DEFAULT '[]',        -- JSON array of strings
                |    badges TEXT NOT NULL DEFAULT '[]',        -- JSON array of strings
                |    unlocked_themes TEXT NOT NULL DEFAULT '[]', -- JSON array of strings
                |    achievements_unlocked INTEGER NOT NULL DEFAULT 0,
                |    total_achievements INTEGER NOT NULL DEFAULT 0,
                |    join_date INTEGER NOT NULL,
                |    last_updated INTEGER NOT NULL
                |)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX progress_unlocked_idx ON achievement_progress(is_unlocked)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX progress_updated_idx ON achievement_progress(last_updated)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX progress_achievement_idx ON achievement_progress(achievement_id)
                """.trimMargin(), 0)
            // Composite index serving lookups that filter on is_unlocked and order by
            // last_updated, newest first.
            driver.execute(null, """
                |CREATE INDEX progress_unlocked_sort_idx ON achievement_progress(is_unlocked, last_updated DESC)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX achievement_category_idx ON achievements(category)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX achievement_type_idx ON achievements(type)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX achievement_rarity_idx ON achievements(rarity)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX achievement_tier_group_idx ON achievements(tier_group)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX activity_log_date_idx ON activity_log(date)
                """.trimMargin(), 0)
            driver.execute(null, """
                |CREATE INDEX activity_log_level_idx ON activity_log(level)
                """.trimMargin(), 0)
            return QueryResult.Unit
        }

        // Callbacks run in ascending afterVersion order, each right after the schema step for its
        // version. Only callbacks from oldVersion up to, but not including, newVersion run, and
        // each one advances lastVersion past its version before the remaining steps run.
        override fun migrate(
            driver: SqlDriver,
            oldVersion: Long,
            newVersion: Long,
            vararg callbacks: AfterVersion,
        ): QueryResult.Value<Unit> {
            // Highest version the schema steps have reached so far; it starts at the stored
            // version and moves forward after each callback.
            var lastVersion = oldVersion
            // Runs every gated block whose version v satisfies oldVersion <= v < newVersion. For
            // example, migrateSteps(6, 9) skips the v5 block because 6 <= 5 fails, then runs the
            // v7 and v8 blocks. No block exists for version 6, so a 6-to-7 range changes nothing.
            fun migrateSteps(oldVersion: Long, newVersion: Long) {
                // Upgrade past v5: adds the four tier columns, then replaces
                // achievement_activity_log with activity_log and user_stats with user_profile.
                // Each replacement runs create, copy, drop in that order, so the old rows are read
                // before their table is removed.
                if (oldVersion <= 5L && newVersion > 5L) {
                    driver.execute(null, """
                    |ALTER TABLE achievement_progress ADD COLUMN current_tier INTEGER NOT NULL DEFAULT 0
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievement_progress ADD COLUMN max_tier INTEGER NOT NULL DEFAULT 0
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievement_progress ADD COLUMN tier_progress INTEGER NOT NULL DEFAULT 0
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievement_progress ADD COLUMN tier_max_progress INTEGER NOT NULL DEFAULT 100
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |CREATE TABLE IF NOT EXISTS activity_log (
                    |    date TEXT NOT NULL PRIMARY KEY,
                    |    level INTEGER NOT NULL DEFAULT 0,
                    |    type INTEGER NOT NULL DEFAULT 0,
                    |    chapters_read INTEGER NOT NULL DEFAULT 0,
                    |    episodes_watched INTEGER NOT NULL DEFAULT 0,
                    |    app_opens INTEGER NOT NULL DEFAULT 0,
                    |    achievements_unlocked INTEGER NOT NULL DEFAULT 0,
                    |    duration_ms INTEGER NOT NULL DEFAULT 0,
                    |    last_updated INTEGER NOT NULL
                    |)
                    """.trimMargin(), 0)
                    // Converts each old row: the millisecond date is cut to whole seconds and
                    // rendered as a UTC YYYY-MM-DD string, and level comes from the first matching
                    // threshold pair. For chapter_count 7 and episode_count 0, the 20/10 and 10/5
                    // checks fail and the 5/2 check matches, giving level 2; type is 1 because 0
                    // is not greater than 7, and ties also give type 1. When several old rows fall
                    // on one day, INSERT OR IGNORE keeps the first and skips the rest; app_opens,
                    // achievements_unlocked and duration_ms start at 0.
                    driver.execute(null, """
                    |INSERT OR IGNORE INTO activity_log (date, level, type, chapters_read, episodes_watched, last_updated)
                    |SELECT
                    |    date(date/1000, 'unixepoch') as date,
                    |    CASE
                    |        WHEN chapter_count >= 20 OR episode_count >= 10 THEN 4
                    |        WHEN chapter_count >= 10 OR episode_count >= 5 THEN 3
                    |        WHEN chapter_count >= 5 OR episode_count >= 2 THEN 2
                    |        WHEN chapter_count > 0 OR episode_count > 0 THEN 1
                    |        ELSE 0
                    |    END as level,
                    |    CASE WHEN episode_count > chapter_count THEN 2 ELSE 1 END as type,
                    |    chapter_count,
                    |    episode_count,
                    |    last_updated
                    |FROM achievement_activity_log
                    """.trimMargin(), 0)
                    driver.execute(null, """DROP TABLE IF EXISTS achievement_activity_log""", 0)
                    driver.execute(null, """
                    |CREATE INDEX IF NOT EXISTS activity_log_date_idx ON activity_log(date)
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |CREATE INDEX IF NOT EXISTS activity_log_level_idx ON activity_log(level)
                    """.trimMargin(), 0)
                    // Same columns as in create, except that join_date and last_updated default to
                    // 0 here.
                    driver.execute(null, """
                    |CREATE TABLE IF NOT EXISTS user_profile (
                    |    user_id TEXT NOT NULL PRIMARY KEY DEFAULT 'default',
                    |    username TEXT,
                    |    level INTEGER NOT NULL DEFAULT 1,
                    |    current_xp INTEGER NOT NULL DEFAULT 0,
                    |    xp_to_next_level INTEGER NOT NULL DEFAULT 100,
                    |    total_xp INTEGER NOT NULL DEFAULT 0,
                    |    titles TEXT NOT NULL DEFAULT '[]',
                    |    badges TEXT NOT NULL DEFAULT '[]',
                    |    unlocked_themes TEXT NOT NULL DEFAULT '[]',
                    |    achievements_unlocked INTEGER NOT NULL DEFAULT 0,
                    |    total_achievements INTEGER NOT NULL DEFAULT 0,
                    |    join_date INTEGER NOT NULL DEFAULT 0,
                    |    last_updated INTEGER NOT NULL DEFAULT 0
                    |)
                    """.trimMargin(), 0)
                    // Carries over only the user_stats row with id 1, as the 'default' profile. It
                    // maps total_points to total_xp and stamps join_date and last_updated with the
                    // current time in milliseconds. Without such a row nothing is inserted, and an
                    // existing 'default' row is left untouched.
                    driver.execute(null, """
                    |INSERT OR IGNORE INTO user_profile (user_id, level, total_xp, achievements_unlocked, join_date, last_updated)
                    |SELECT
                    |    'default',
                    |    level,
                    |    total_points,
                    |    achievements_unlocked,
                    |    strftime('%s', 'now') * 1000,
                    |    strftime('%s', 'now') * 1000
                    |FROM user_stats
                    |WHERE id = 1
                    """.trimMargin(), 0)
                    driver.execute(null, """DROP TABLE IF EXISTS user_stats""", 0)
                }
                // Upgrade past v7: adds the nullable rewards column, which reads as NULL for
                // existing achievements.
                if (oldVersion <= 7L && newVersion > 7L) {
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN rewards TEXT
                    """.trimMargin(), 0)
                }
                // Upgrade past v8: SQLite only allows adding a NOT NULL column when it has a
                // non-null default, so existing rows receive 'common' for rarity; the other six
                // added columns are nullable.
                if (oldVersion <= 8L && newVersion > 8L) {
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN rarity TEXT NOT NULL DEFAULT 'common'
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN tags TEXT
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN hint TEXT
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN season TEXT
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN tier_group TEXT
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN tier_level INTEGER
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |ALTER TABLE achievements ADD COLUMN reward_set TEXT
                    """.trimMargin(), 0)
                    // IF NOT EXISTS lets these index statements succeed even when the index is
                    // already present.
                    driver.execute(null, """
                    |CREATE INDEX IF NOT EXISTS achievement_rarity_idx ON achievements(rarity)
                    """.trimMargin(), 0)
                    driver.execute(null, """
                    |CREATE INDEX IF NOT EXISTS achievement_tier_group_idx ON achievements(tier_group)
                    """.trimMargin(), 0)
                }
            }
            // Example: with oldVersion 5, newVersion 9 and a callback at afterVersion 7, this runs
            // migrateSteps(5, 8) for the v5 and v7 blocks, then the callback, and sets lastVersion
            // to 8; the final check then runs the v8 block. A callback at afterVersion 4 or 9
            // falls outside 5 until 9 and is dropped.
            callbacks.filter { it.afterVersion in oldVersion until newVersion }
                .sortedBy { it.afterVersion }.forEach { callback ->
                    migrateSteps(lastVersion, callback.afterVersion + 1)
                    callback.block(driver)
                    lastVersion = callback.afterVersion + 1
                }
            // Applies whatever steps remain after the last callback. With no callbacks, this is
            // the single call that performs the whole upgrade. It is skipped when a callback at
            // newVersion - 1 has already brought lastVersion to newVersion.
            if (lastVersion < newVersion) {
                migrateSteps(lastVersion, newVersion)
            }
            return QueryResult.Unit
        }
    }
}
