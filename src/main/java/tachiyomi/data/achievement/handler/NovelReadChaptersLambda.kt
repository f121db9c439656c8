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
 * Lambda for novel read chapters count.
 */
internal class NovelReadChaptersLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Receives the NovelDatabase through create and is null before that.
     */
    private var p: Any? = null

    /**
     * Builds a separate arity-2 instance bound to completion and keeps value in its p, leaving
     * this instance untouched.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = NovelReadChaptersLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * p1 must be a NovelDatabase or the cast throws; the created instance then runs its body
     * immediately, resumed with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as NovelDatabase, p2) as NovelReadChaptersLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as NovelDatabase
        // If the incoming result is a failure, its exception is thrown here and no query is
        // created.
        result.getOrThrow()
        val queries: TransacterImpl = database.novel_chaptersQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Gives back the query without running it; the mapper reads the single COUNT(*) value from
        // column 0, which is never null, e.g. 30 for thirty novel_chapters rows with read = 1.
        return SimpleQuery(
            -952550299,
            arrayOf("novel_chapters"),
            driver,
            "novel_chapters.sq",
            "getTotalReadChapterCount",
            "SELECT COUNT(*)\nFROM novel_chapters\nWHERE read = 1",
            { cursor ->
                cursor.getLong(0)!!
            },
        )
    }
}
