/*
 * Binds the generic handler to the novel database so it can be injected as NovelDatabaseHandler;
 * work runs on Dispatchers.IO unless another dispatcher is passed.
 */
package tachiyomi.data.handlers.novel

import app.cash.sqldelight.db.SqlDriver
import tachiyomi.novel.data.NovelDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import tachiyomi.data.handlers.AndroidDatabaseHandler

class AndroidNovelDatabaseHandler(
    db: NovelDatabase,
    driver: SqlDriver,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AndroidDatabaseHandler<NovelDatabase>(db, driver, dispatcher), NovelDatabaseHandler
