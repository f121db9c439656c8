/*
 * Runs the completed-novel query, passing minChapters widened from Int to Long.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.novel.data.NovelDatabase

fun NovelDatabase.completedNovelQuery(minChapters: Int) =
    novelsQueries.getCompletedWithMinChapters(minChapters.toLong())
