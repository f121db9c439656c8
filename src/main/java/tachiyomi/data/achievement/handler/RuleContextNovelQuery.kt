package tachiyomi.data.achievement.handler

import app.cash.sqldelight.Query
import tachiyomi.novel.data.NovelDatabase

/** Looks up library novels whose title matches [term]. */
private class RuleContextNovelQuery(private val term: String) :
  suspend (NovelDatabase) -> Query<*> {
  /**
   * Returns the query without running it, so callers choose how to execute it.
   */
  override suspend fun invoke(database: NovelDatabase): Query<*> =
    database.novelsQueries.searchLibraryByTitle(term)
}
