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
 * Lambda for anime seen episodes count.
 */
internal class AnimeSeenEpisodesLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * Stores the database set by create; null on an instance that create did not produce.
     */
    private var p: Any? = null

    /**
     * Creates a separate arity-2 instance for completion and records value in its p, leaving this
     * one as it was.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = AnimeSeenEpisodesLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * Fails the cast unless p1 is an AnimeDatabase, then runs the fresh instance's body
     * immediately with a Unit success result.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as AnimeDatabase, p2) as AnimeSeenEpisodesLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as AnimeDatabase
        // A failure result is rethrown here before episodesQueries is read.
        result.getOrThrow()
        val queries: TransacterImpl = database.episodesQueries
        val driver = queries.driver as AndroidSqliteDriver
        // The query is returned unrun; it counts episodes rows with seen = 1, so seven such rows
        // make the mapper yield 7 from column 0.
        return SimpleQuery(
            1677704339,
            arrayOf("episodes"),
            driver,
            "episodes.sq",
            "getTotalSeenEpisodeCount",
            "SELECT COUNT(*)\nFROM episodes\nWHERE seen = 1",
            { cursor ->
                cursor.getLong(0)!!
            },
        )
    }
}
