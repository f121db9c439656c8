package eu.kanade.tachiyomi.data.download.novel

import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel library's view of the downloaded chapters, one for the app (the library and title
 * screens take it from the app's graph). The chapter files and their changes are kept by
 * [downloadManager].
 */
class NovelDownloadCache(
    val downloadManager: NovelDownloadManager = Injekt.get(),
) {
    /** The chapters of [novel] were saved or removed ([downloaded]); the download watchers are told. */
    fun onChaptersChanged(novel: tachiyomi.domain.entries.novel.model.Novel, chapterIds: Set<Long>, downloaded: Boolean) =
        downloadManager.notifyChanged(novel.id, chapterIds, downloaded)
}
