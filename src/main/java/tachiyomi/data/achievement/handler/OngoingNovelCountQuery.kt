/*
 * Extension on NovelDatabase that returns the query for counting ongoing novels.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.novel.data.NovelDatabase

fun NovelDatabase.ongoingNovelCountQuery() = novelsQueries.getOngoingCount()
