/*
 * Declares what the anime, manga and novel database handlers share. This covers one-shot suspend
 * reads and writes, each optionally inside a transaction, and watched queries returned as flows of
 * a list, one row, or one row or null.
 */
package tachiyomi.data.handlers

import app.cash.sqldelight.ExecutableQuery
import app.cash.sqldelight.Query
import app.cash.sqldelight.Transacter
import kotlinx.coroutines.flow.Flow

/**
 * Runs queries of one database [DB] off the main thread and turns watched queries into flows.
 */
interface DatabaseHandler<DB : Transacter> {
    /**
     * inTransaction defaults to false, so a caller must ask for a transaction to group several
     * statements.
     */
    suspend fun <T> await(inTransaction: Boolean = false, block: suspend DB.() -> T): T

    suspend fun <T : Any> awaitList(inTransaction: Boolean = false, block: suspend DB.() -> Query<T>): List<T>

    suspend fun <T : Any> awaitOne(inTransaction: Boolean = false, block: suspend DB.() -> Query<T>): T

    /**
     * Takes an ExecutableQuery rather than a Query, for single-row results from queries that
     * cannot be watched.
     */
    suspend fun <T : Any> awaitOneExecutable(inTransaction: Boolean = false, block: suspend DB.() -> ExecutableQuery<T>): T

    suspend fun <T : Any> awaitOneOrNull(inTransaction: Boolean = false, block: suspend DB.() -> Query<T>): T?

    fun <T : Any> subscribeToList(block: DB.() -> Query<T>): Flow<List<T>>

    fun <T : Any> subscribeToOne(block: DB.() -> Query<T>): Flow<T>

    fun <T : Any> subscribeToOneOrNull(block: DB.() -> Query<T>): Flow<T?>
}
