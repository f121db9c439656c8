/*
 * Writes reading history, one upsert per entry, storing the last-read time and read duration for
 * each chapter id.
 */
package eu.kanade.tachiyomi.data.backup.restore.restorers

import tachiyomi.domain.history.novel.model.NovelHistory
import tachiyomi.novel.data.NovelDatabase

internal suspend fun NovelDatabase.upsertHistory(toUpdate: List<NovelHistory>) {
    // The novel is not passed in, so entries are matched by chapter id alone. An empty list writes
    // nothing.
    toUpdate.forEach { history ->
        novel_historyQueries.upsert(
            chapter_id = history.chapterId,
            last_read = history.readAt,
            time_read = history.readDuration,
        )
    }
}
