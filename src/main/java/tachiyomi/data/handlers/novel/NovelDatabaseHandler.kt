package tachiyomi.data.handlers.novel

import tachiyomi.novel.data.NovelDatabase
import tachiyomi.data.handlers.DatabaseHandler

/** [DatabaseHandler] of the novel database. */
interface NovelDatabaseHandler : DatabaseHandler<NovelDatabase>
