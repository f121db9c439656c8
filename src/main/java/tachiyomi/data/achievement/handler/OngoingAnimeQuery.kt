/*
 * Exposes animesQueries.getOngoingCount() as an extension function on AnimeDatabase, passing the
 * call through unchanged.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.mi.data.AnimeDatabase

fun AnimeDatabase.ongoingAnimeQuery() = animesQueries.getOngoingCount()
