// SuspendLambda, SimpleQuery and TransacterImpl.driver are not public API.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package tachiyomi.data.achievement.handler

import app.cash.sqldelight.SimpleQuery
import app.cash.sqldelight.TransacterImpl
import app.cash.sqldelight.driver.android.AndroidSqliteDriver

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import tachiyomi.mi.data.AnimeDatabase

/**
 * SQLDelight query for total anime series completed (favorite with completed status)
 */
internal class AnimeCompletedQuery(
    arity: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), kotlin.jvm.functions.Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Receives the database through create and is null before that.
     */
    private var p: Any? = null

    /**
     * Returns a fresh arity-2 instance tied to completion with value stored in p; the constructor
     * also accepts a null completion, but create always passes a non-null one.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = AnimeCompletedQuery(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * p1 must be an AnimeDatabase, or the cast throws; the created instance then runs its body at
     * once with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as AnimeDatabase, p2) as AnimeCompletedQuery).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as AnimeDatabase
        // Rethrows when the incoming result is a failure, so no query is built.
        result.getOrThrow()
        val queries: TransacterImpl = database.animesQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Builds but does not execute the query; the mapper takes column 0 of the single COUNT(*)
        // row, and since COUNT(*) is never null the !! does not throw.
        return SimpleQuery(
            803871437,
            arrayOf("animes"),
            driver,
            "animes.sq",
            "getCompletedAnimeCount",
            "SELECT COUNT(*) FROM animes\nWHERE favorite = 1\nAND status = 2",
            { r -> r.getLong(0)!! },
        )
    }
}
