/*
 * Exposes mangasQueries.getOngoingCount() as an extension function on Database, passing the call
 * through unchanged.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.data.Database

fun Database.ongoingMangaQuery() = mangasQueries.getOngoingCount()
