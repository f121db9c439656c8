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

import tachiyomi.mi.data.AnimeDatabase

/**
 * Lambda for anime completed series count.
 */
internal class AnimeCompletedLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Holds the database handed to create; it stays null until create sets it on a new instance.
     */
    private var p: Any? = null

    /**
     * Builds a new instance with arity 2 bound to the given completion and puts value into its p,
     * so this instance is left unchanged.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = AnimeCompletedLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * A null or non-AnimeDatabase p1 fails the cast; otherwise the new instance runs its body
     * right away, resumed with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as AnimeDatabase, p2) as AnimeCompletedLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as AnimeDatabase
        // A failed resume result is rethrown here, before the database is touched.
        result.getOrThrow()
        val queries: TransacterImpl = database.animesQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Hands back the query object without running it; its mapper reads column 0 of the one
        // COUNT(*) row as a Long, e.g. four animes rows with favorite = 1 and status = 2 give 4.
        return SimpleQuery(
            803871437,
            arrayOf("animes"),
            driver,
            "animes.sq",
            "getCompletedAnimeCount",
            "SELECT COUNT(*) FROM animes\nWHERE favorite = 1\nAND status = 2",
            { cursor ->
                cursor.getLong(0)!!
            },
        )
    }
}
