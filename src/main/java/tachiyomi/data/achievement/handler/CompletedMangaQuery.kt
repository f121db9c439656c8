/*
 * Runs the completed-manga query, passing minChapters widened from Int to Long.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.data.Database

fun Database.completedMangaQuery(minChapters: Int) =
    mangasQueries.getCompletedWithMinChapters(minChapters.toLong())
