// SuspendLambda, SimpleQuery and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.SimpleQuery
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2

import tachiyomi.novel.data.NovelDatabase

/**
 * Lambda for novel completed series count.
 */
internal class NovelCompletedLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Holds the NovelDatabase given to create; null until create assigns it.
     */
    private var p: Any? = null

    /**
     * Makes a fresh arity-2 instance for completion and stores value in its p, so every call works
     * on its own instance.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = NovelCompletedLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * A null or non-NovelDatabase p1 fails the cast; otherwise the new instance runs its body
     * right away with a Unit success result.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as NovelDatabase, p2) as NovelCompletedLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as NovelDatabase
        // Rethrows a failed result here, before novelsQueries is accessed.
        result.getOrThrow()
        val queries: TransacterImpl = database.novelsQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Returns the query unexecuted; it counts novels rows with favorite = 1 and status = 2,
        // e.g. two such rows make the mapper return 2 from column 0.
        return SimpleQuery(
            -1952877963,
            arrayOf("novels"),
            driver,
            "novels.sq",
            "getCompletedNovelCount",
            "SELECT COUNT(*) FROM novels\nWHERE favorite = 1\nAND status = 2",
            { cursor ->
                cursor.getLong(0)!!
            },
        )
    }
}
