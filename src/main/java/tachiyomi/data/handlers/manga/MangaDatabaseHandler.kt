package tachiyomi.data.handlers.manga

import tachiyomi.data.Database
import tachiyomi.data.handlers.DatabaseHandler

/** [DatabaseHandler] of the manga database. */
interface MangaDatabaseHandler : DatabaseHandler<Database>
