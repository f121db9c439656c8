/*
 * Builds the lookup of excluded scanlators recorded for a novel, keyed by the novel's database id.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.novel.data.NovelDatabase

internal suspend fun NovelDatabase.getExistingExcludedScanlators(novel: Novel) =
    novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(novel.id)
