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
 * Lambda for total seen episodes.
 */
internal class SeenEpisodesQueryLambda(
    arity: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(arity, completion), Function2<Any?, Continuation<Any?>, Any?> {
    /**
     * The AnimeDatabase passed to create; null until create sets it.
     */
    private var p: Any? = null

    /**
     * Creates a new arity-2 instance for completion and puts value into its p, so this instance is
     * not modified.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val lambda = SeenEpisodesQueryLambda(2, completion as Continuation<Any?>)
        lambda.p = value
        return lambda
    }

    /**
     * Unless p1 is an AnimeDatabase the cast throws; the new instance then runs its body straight
     * away with a Unit success.
     */
    override fun invoke(p1: Any?, p2: Continuation<Any?>): Any? {
        return (create(p1 as AnimeDatabase, p2) as SeenEpisodesQueryLambda).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        val database = p as AnimeDatabase
        // Throws when the resumed result is a failure, so episodesQueries is not touched.
        result.getOrThrow()
        val queries: TransacterImpl = database.episodesQueries
        val driver = queries.driver as AndroidSqliteDriver
        // Returns the query without executing it; it counts episodes rows with seen = 1, and the
        // mapper reads that one non-null count from column 0, e.g. 9 for nine rows.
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
