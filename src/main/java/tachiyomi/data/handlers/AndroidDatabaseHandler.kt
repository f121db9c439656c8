/*
 * Gives repositories one way to run SQLDelight queries. The suspend await family runs a block
 * against the database on a dispatcher, optionally inside a transaction, and awaitList, awaitOne,
 * awaitOneExecutable and awaitOneOrNull all route through await, so they share its transaction
 * handling. The subscribe family turns a watched query into a flow that re-runs and re-maps
 * whenever the query's tables change.
 */
package tachiyomi.data.handlers

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import app.cash.sqldelight.coroutines.asFlow
import app.cash.sqldelight.coroutines.mapToList
import app.cash.sqldelight.coroutines.mapToOne
import app.cash.sqldelight.coroutines.mapToOneOrNull
import app.cash.sqldelight.db.SqlDriver
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * [DatabaseHandler] over one SQLDelight database and its driver. Work runs on [dispatcher]; a call
 * made while the current thread holds a transaction runs in place, inside that transaction.
 */
open class AndroidDatabaseHandler<DB : Transacter>(
    val db: DB,
    private val driver: SqlDriver,
    private val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : DatabaseHandler<DB> {

    override suspend fun <T> await(inTransaction: Boolean, block: suspend DB.() -> T): T {
        // Inside an open transaction the block runs on the caller's thread with no dispatcher
        // switch, so its statements stay on the thread that owns the transaction; inTransaction is
        // then ignored because the outer transaction already covers the work.
        if (driver.currentTransaction() != null) return db.block()
        return withContext(dispatcher) {
            if (inTransaction) {
                // The driver binds a transaction to its thread, so the block runs on this one.
                db.transactionWithResult { runBlocking { db.block() } }
            } else {
                // Without inTransaction each statement the block issues stands on its own, with no
                // grouping.
                db.block()
            }
        }
    }

    /**
     * The query is built and executed inside one await, so it gets the same dispatcher and
     * transaction choice as a plain await.
     */
    override suspend fun <T : Any> awaitList(inTransaction: Boolean, block: suspend DB.() -> Query<T>): List<T> =
        await(inTransaction) { block().executeAsList() }

    /**
     * executeAsOne fails when the query yields no row or more than one; awaitOneOrNull gives null
     * for no row instead.
     */
    override suspend fun <T : Any> awaitOne(inTransaction: Boolean, block: suspend DB.() -> Query<T>): T =
        await(inTransaction) { block().executeAsOne() }

    override suspend fun <T : Any> awaitOneExecutable(
        inTransaction: Boolean,
        block: suspend DB.() -> ExecutableQuery<T>,
    ): T = await(inTransaction) { block().executeAsOne() }

    override suspend fun <T : Any> awaitOneOrNull(inTransaction: Boolean, block: suspend DB.() -> Query<T>): T? =
        await(inTransaction) { block().executeAsOneOrNull() }

    /**
     * Subscriptions do not suspend: the query is built on the caller's thread, and each re-run's
     * rows are mapped on dispatcher.
     */
    override fun <T : Any> subscribeToList(block: DB.() -> Query<T>): Flow<List<T>> =
        db.block().asFlow().mapToList(dispatcher)

    override fun <T : Any> subscribeToOne(block: DB.() -> Query<T>): Flow<T> =
        db.block().asFlow().mapToOne(dispatcher)

    override fun <T : Any> subscribeToOneOrNull(block: DB.() -> Query<T>): Flow<T?> =
        db.block().asFlow().mapToOneOrNull(dispatcher)
}
