package eu.kanade.tachiyomi.data.translation

import app.cash.sqldelight.Query
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.novel.data.NovelDatabase

// The queue code hands the database to its blocks as a parameter (`{ db -> ... }`); these take
// such blocks and run them through the handler.

internal suspend fun <T> NovelDatabaseHandler.await(block: suspend (NovelDatabase) -> T): T =
    await(inTransaction = false) { block(this) }

internal suspend fun <T : Any> NovelDatabaseHandler.awaitList(block: suspend (NovelDatabase) -> Query<T>): List<T> =
    awaitList(inTransaction = false) { block(this) }
