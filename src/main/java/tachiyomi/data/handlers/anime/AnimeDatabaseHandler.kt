package tachiyomi.data.handlers.anime

import tachiyomi.mi.data.AnimeDatabase
import tachiyomi.data.handlers.DatabaseHandler

/** [DatabaseHandler] of the anime database. */
interface AnimeDatabaseHandler : DatabaseHandler<AnimeDatabase>
