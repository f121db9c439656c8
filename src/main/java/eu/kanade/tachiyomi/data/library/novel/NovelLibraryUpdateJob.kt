/*
 * Decides whether automatic updates should skip a library novel. It returns the first matching
 * skip reason, or null to update it. The checks run in a fixed order, so a novel that breaks
 * several rules reports only the earliest one. Every check except the update strategy applies only
 * when its key is in excludedUpdateRestrictions.
 */
package eu.kanade.tachiyomi.data.library.novel

import eu.kanade.tachiyomi.source.model.UpdateStrategy
import tachiyomi.domain.library.novel.LibraryNovel

fun getNovelAutoUpdateSkipReason(
    novel: LibraryNovel,
    excludedUpdateRestrictions: Set<String>,
    now: Long,
): NovelAutoUpdateSkipReason? {
    val novelEntry = novel.novel

    if (novelEntry.updateStrategy != UpdateStrategy.ALWAYS_UPDATE) {
        return NovelAutoUpdateSkipReason.NOT_ALWAYS_UPDATE
    }

    if ("manga_ongoing" in excludedUpdateRestrictions && novelEntry.status.toInt() == 2) {
        return NovelAutoUpdateSkipReason.COMPLETED
    }

    // Example: 10 chapters with 7 read leaves 3 unread, so the novel is skipped.
    if ("manga_fully_read" in excludedUpdateRestrictions && (novel.totalChapters - novel.readCount) != 0L) {
        return NovelAutoUpdateSkipReason.HAS_UNREAD
    }

    if ("manga_started" in excludedUpdateRestrictions && novel.totalChapters > 0L && !novel.hasStarted) {
        return NovelAutoUpdateSkipReason.NOT_STARTED
    }

    if ("manga_outside_release_period" in excludedUpdateRestrictions && novelEntry.nextUpdate > now) {
        return NovelAutoUpdateSkipReason.OUTSIDE_RELEASE_PERIOD
    }

    return null
}
