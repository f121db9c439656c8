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
 * SQLDelight query for total manga chapters read
 */
internal class MangaReadChaptersQuery(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Set by create to the Database; null otherwise.
     */
    private var p: Any? = null

    /**
     * Returns a new instance with arity 2 and the given completion, putting value into its p and
     * leaving this one alone.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = MangaReadChaptersQuery(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * The cast fails for a null or non-Database p1; after that the new instance's body runs at
     * once with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as Database, p2) as MangaReadChaptersQuery).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as Database
        // A failure result is rethrown before any query is built.
        result.getOrThrow()
        val queries: TransacterImpl = database.chaptersQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Builds the query without running it; COUNT(*) over chapters with read = 1 yields a
        // single non-null value, so the !! on column 0 does not throw.
        return SimpleQuery(
            -432990614,
            arrayOf("chapters"),
            driver,
            "chapters.sq",
            "getTotalReadChapterCount",
            "SELECT COUNT(*)\nFROM chapters\nWHERE read = 1",
            { r -> r.getLong(0)!! },
        )
    }
}
