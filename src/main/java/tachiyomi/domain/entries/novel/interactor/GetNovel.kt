/*
 * Loads one novel by id and turns any exception from the repository into a logged error and a null
 * result.
 */
package tachiyomi.domain.entries.novel.interactor

import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository

class GetNovel(
    val novelRepository: NovelRepository,
) {
    /** Null when no novel has this id. */
    suspend fun await(id: Long): Novel? = try {
        novelRepository.getNovelById(id)
    } catch (e: Exception) {
        logcat(LogPriority.ERROR) { e.asLog() }
        // A missing id and a failed read both give null, so callers cannot tell them apart.
        null
    }
}
