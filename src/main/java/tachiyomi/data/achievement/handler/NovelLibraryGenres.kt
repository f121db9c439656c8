/*
 * Extension on NovelDatabase that exposes the novel library's genre query.
 */
package tachiyomi.data.achievement.handler

import tachiyomi.novel.data.NovelDatabase

fun NovelDatabase.novelLibraryGenres() = novelsQueries.getLibraryGenres()
