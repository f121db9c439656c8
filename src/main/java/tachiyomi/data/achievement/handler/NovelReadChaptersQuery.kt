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
 * SQLDelight query for total novel chapters read
 */
internal class NovelReadChaptersQuery(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Stores the NovelDatabase set by create; null on any instance create did not build.
     */
    private var p: Any? = null

    /**
     * Each call returns a new arity-2 instance tied to completion, with value written to its p and
     * not to this one.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = NovelReadChaptersQuery(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * Fails the cast when p1 is null or not a NovelDatabase; otherwise runs the fresh instance's
     * body at once with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as NovelDatabase, p2) as NovelReadChaptersQuery).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as NovelDatabase
        // A failure result is rethrown here before novel_chaptersQueries is read.
        result.getOrThrow()
        val queries: TransacterImpl = database.novel_chaptersQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Returns the query object unrun; it counts novel_chapters rows with read = 1, and the
        // mapper takes that single non-null count from column 0, e.g. 5 for five rows.
        return SimpleQuery(
            -952550299,
            arrayOf("novel_chapters"),
            driver,
            "novel_chapters.sq",
            "getTotalReadChapterCount",
            "SELECT COUNT(*)\nFROM novel_chapters\nWHERE read = 1",
            { r -> r.getLong(0)!! },
        )
    }
}
