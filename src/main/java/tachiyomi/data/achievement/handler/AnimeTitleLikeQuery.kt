/*
 * Extension on AnimeDatabase that runs the library title match query with term.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.mi.data.AnimeDatabase

fun AnimeDatabase.animeTitleLikeQuery(term: String) =
    animesQueries.getLibraryTitleLike(term)
