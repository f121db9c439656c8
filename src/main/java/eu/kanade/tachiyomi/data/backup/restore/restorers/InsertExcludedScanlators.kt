/*
 * Stores one excluded-scanlator row for each name given, linked to the novel's database id.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

/**
 * An empty list inserts nothing, and the rows use novel.id, so the novel must already have its
 * database id.
 */
internal suspend fun NovelDatabase.insertExcludedScanlators(toInsert: ArrayList<String>, novel: Novel) {
    toInsert.forEach {
        novel_excluded_scanlatorsQueries.insert(novel.id, it)
    }
}
