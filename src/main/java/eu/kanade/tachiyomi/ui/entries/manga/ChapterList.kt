package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import tachiyomi.domain.items.chapter.model.Chapter

/** One row of the title screen's chapter list. */
sealed interface ChapterList {
    /** A gap of [count] chapter numbers the source does not list. */
    data class MissingCount(val id: String, val count: Int) : ChapterList

    data class Item(
        val chapter: Chapter,
        val selected: Boolean = false,
        val downloadState: MangaDownload.State = MangaDownload.State.NOT_DOWNLOADED,
        val downloadProgress: Int = 0,
    ) : ChapterList {
        val id: Long get() = chapter.id
    }
}
