/*
 * Binds the generic handler to the manga database so it can be injected as MangaDatabaseHandler;
 * work runs on Dispatchers.IO unless another dispatcher is given.
 */
package tachiyomi.data.handlers.manga

import app.cash.sqldelight.db.SqlDriver
import tachiyomi.data.Database
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import tachiyomi.data.handlers.AndroidDatabaseHandler

class AndroidMangaDatabaseHandler(
    db: Database,
    driver: SqlDriver,
    dispatcher: CoroutineDispatcher = Dispatchers.IO,
) : AndroidDatabaseHandler<Database>(db, driver, dispatcher), MangaDatabaseHandler
