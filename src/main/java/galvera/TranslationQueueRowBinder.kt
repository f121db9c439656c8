/*
 * Binds one String and ten Long values to statement parameters 0 to 10, in constructor order, for
 * a single row. Parameter indices start at 0 here.
 */
package galvera

import app.cash.sqldelight.db.SqlPreparedStatement

class TranslationQueueRowBinder(
    private val text: String,
    private val value1: Long,
    private val value2: Long,
    private val value3: Long,
    private val value4: Long,
    private val value5: Long,
    private val value6: Long,
    private val value7: Long,
    private val value8: Long?,
    private val value9: Long,
    private val value10: Long,
) : (SqlPreparedStatement) -> Unit {
    override operator fun invoke(statement: SqlPreparedStatement) {
        statement.bindString(0, text)
        statement.bindLong(1, value1)
        statement.bindLong(2, value2)
        statement.bindLong(3, value3)
        statement.bindLong(4, value4)
        statement.bindLong(5, value5)
        statement.bindLong(6, value6)
        statement.bindLong(7, value7)
        // value8 is the only nullable value; bindLong accepts a Long?, so a null value binds SQL
        // NULL to parameter 8.
        statement.bindLong(8, value8)
        statement.bindLong(9, value9)
        statement.bindLong(10, value10)
    }
}
