/*
 * Extension on AnimeDatabase that exposes the anime library's genre query.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.mi.data.AnimeDatabase

fun AnimeDatabase.animeLibraryGenres() = animesQueries.getLibraryGenres()
