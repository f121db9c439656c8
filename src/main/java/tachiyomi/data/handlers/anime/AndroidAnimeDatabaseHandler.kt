/*
 * Binds the generic handler to the anime database so it can be injected as AnimeDatabaseHandler;
 * work runs on Dispatchers.IO unless another dispatcher is passed.
 */
package tachiyomi.data.handlers.anime

import app.cash.sqldelight.db.SqlDriver
import tachiyomi.mi.data.AnimeDatabase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import tachiyomi.data.handlers.AndroidDatabaseHandler

class AndroidAnimeDatabaseHandler(
    db: AnimeDatabase,
    driver: SqlDriver,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AndroidDatabaseHandler<AnimeDatabase>(db, driver, dispatcher), AnimeDatabaseHandler
