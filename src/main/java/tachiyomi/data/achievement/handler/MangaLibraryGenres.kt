/*
 * Extension on the manga Database that exposes the library genre query.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.data.Database

fun Database.mangaLibraryGenres() = mangasQueries.getLibraryGenres()
