/*
 * Binds four Long values to statement parameters 0 to 3, in constructor order, each time the
 * statement is run.
 */
package galvera

import app.cash.sqldelight.db.SqlPreparedStatement

class TranslationQueueLongBinder(
    private val first: Long,
    private val second: Long,
    private val third: Long,
    private val fourth: Long,
) : (SqlPreparedStatement) -> Unit {
    override operator fun invoke(statement: SqlPreparedStatement) {
        statement.bindLong(0, first)
        statement.bindLong(1, second)
        statement.bindLong(2, third)
        statement.bindLong(3, fourth)
    }
}
