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

import tachiyomi.data.Database

/**
 * Lambda for manga completed series count.
 */
internal class MangaCompletedLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Filled with the Database by create; null until then.
     */
    private var p: Any? = null

    /**
     * Each call yields a new arity-2 instance bound to completion, with value placed in its p
     * rather than in this one.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = MangaCompletedLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * p1 has to be a Database or the cast throws; the new instance's body then runs straight away
     * with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as Database, p2) as MangaCompletedLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as Database
        // If the resumed result holds a failure, it is thrown here and no query is made.
        result.getOrThrow()
        val queries: TransacterImpl = database.mangasQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Returns the query without executing it; it counts mangas rows with favorite = 1 and
        // status = 2, and the mapper reads that count from column 0, never null for COUNT(*).
        return SimpleQuery(
            1059881901,
            arrayOf("mangas"),
            driver,
            "mangas.sq",
            "getCompletedMangaCount",
            "SELECT COUNT(*) FROM mangas\nWHERE favorite = 1\nAND status = 2",
            { cursor ->
                cursor.getLong(0)!!
            },
        )
    }
}
