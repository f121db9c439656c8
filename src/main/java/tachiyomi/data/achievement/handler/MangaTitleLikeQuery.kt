/*
 * Extension on the manga Database that runs the library title match query.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.data.Database

fun Database.mangaTitleLikeQuery(term: String) =
    mangasQueries.getLibraryTitleLike(term)
