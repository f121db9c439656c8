/*
 * Binds one user profile's thirteen values to a prepared statement in the order the upsert SQL in
 * User_profileQueries expects, filling 24 parameter slots in all when invoked.
 */
package tachiyomi.data.achievement

import app.cash.sqldelight.db.SqlPreparedStatement

/**
 * Implements Function1 so an instance can be handed straight to the driver as the statement's
 * binder, carrying its values until the driver invokes it.
 */
public class UserProfileStatementBinder public constructor(
    public val user_id: String,
    public val username: String?,
    public val level: Long,
    public val current_xp: Long,
    public val xp_to_next_level: Long,
    public val total_xp: Long,
    public val titles: String,
    public val badges: String,
    public val unlocked_themes: String,
    public val achievements_unlocked: Long,
    public val total_achievements: Long,
    public val join_date: Long,
    public val last_updated: Long,
) : Function1<SqlPreparedStatement, Unit> {
    /**
     * Slot indices are zero-based, so slot 0 fills the first placeholder in the SQL text.
     */
    override fun invoke(sqlPreparedStatement: SqlPreparedStatement) {
        sqlPreparedStatement.bindString(0, user_id)
        // username is the only nullable value, so a null here binds SQL NULL for the inserted row.
        sqlPreparedStatement.bindString(1, username)
        sqlPreparedStatement.bindLong(2, level)
        sqlPreparedStatement.bindLong(3, current_xp)
        sqlPreparedStatement.bindLong(4, xp_to_next_level)
        sqlPreparedStatement.bindLong(5, total_xp)
        sqlPreparedStatement.bindString(6, titles)
        sqlPreparedStatement.bindString(7, badges)
        sqlPreparedStatement.bindString(8, unlocked_themes)
        sqlPreparedStatement.bindLong(9, achievements_unlocked)
        sqlPreparedStatement.bindLong(10, total_achievements)
        sqlPreparedStatement.bindLong(11, join_date)
        sqlPreparedStatement.bindLong(12, last_updated)
        // Parameters 13-23 repeat the profile values, except user_id and join_date
        sqlPreparedStatement.bindString(13, username)
        sqlPreparedStatement.bindLong(14, level)
        sqlPreparedStatement.bindLong(15, current_xp)
        sqlPreparedStatement.bindLong(16, xp_to_next_level)
        sqlPreparedStatement.bindLong(17, total_xp)
        sqlPreparedStatement.bindString(18, titles)
        sqlPreparedStatement.bindString(19, badges)
        sqlPreparedStatement.bindString(20, unlocked_themes)
        sqlPreparedStatement.bindLong(21, achievements_unlocked)
        sqlPreparedStatement.bindLong(22, total_achievements)
        // last_updated lands in slot 23, the last of the 24 slots, which matches the parameter
        // count upsert passes to the driver.
        sqlPreparedStatement.bindLong(23, last_updated)
    }
}
