/*
 * Extension on NovelDatabase that also returns the getOngoingCount query.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.novel.data.NovelDatabase

fun NovelDatabase.ongoingNovelQuery() =
    novelsQueries.getOngoingCount()
