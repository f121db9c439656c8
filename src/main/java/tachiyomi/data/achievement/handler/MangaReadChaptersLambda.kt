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
 * Lambda for manga read chapters count.
 */
internal class MangaReadChaptersLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * The Database assigned by create; null until create sets it.
     */
    private var p: Any? = null

    /**
     * Produces a new arity-2 instance attached to completion and stores value in its p, so this
     * instance is never mutated.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = MangaReadChaptersLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * Any p1 that is null or not a Database fails the cast; otherwise the created instance runs
     * its body now with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as Database, p2) as MangaReadChaptersLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as Database
        // Throws the wrapped exception when the result is a failure, before reading
        // chaptersQueries.
        result.getOrThrow()
        val queries: TransacterImpl = database.chaptersQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Hands back the unexecuted query; the mapper reads column 0 of the one row, e.g. twelve
        // chapters rows with read = 1 give 12.
        return SimpleQuery(
            -432990614,
            arrayOf("chapters"),
            driver,
            "chapters.sq",
            "getTotalReadChapterCount",
            "SELECT COUNT(*)\nFROM chapters\nWHERE read = 1",
            { cursor ->
                cursor.getLong(0)!!
            },
        )
    }
}
