/*
 * Turns a ReaderChapter into a loaded page list. loadChapter picks a page loader: one that reads a
 * downloaded chapter's folder, or one that fetches pages from the source over HTTP with a disk
 * cache. It stores that loader on the chapter, asks it for the pages, and publishes the outcome
 * through the chapter's state. The stored progress is clamped into the page range, so the reader
 * opens on a page that exists. Any failure leaves the chapter in the Error state and is rethrown
 * to the caller.
 */
package eu.kanade.tachiyomi.ui.reader.loader

import android.content.Context
import eu.kanade.tachiyomi.data.download.manga.MangaDownloadManager
import eu.kanade.tachiyomi.network.NetworkHelper
import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import tachiyomi.domain.entries.manga.model.Manga
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File

/** Loads a chapter's page list into the chapter's state. */
class ChapterLoader(
    private val context: Context,
    private val manga: Manga,
    private val source: Source?,
) {

    private val downloadManager: MangaDownloadManager = Injekt.get()

    /** A chapter already loaded or loading is left alone. */
    suspend fun loadChapter(chapter: ReaderChapter) {
        // The check and the switch to Loading are not atomic, so this only skips chapters whose
        // state has already moved on; a chapter in Wait or Error is loaded again.
        if (chapter.state is ReaderChapter.State.Loaded || chapter.state is ReaderChapter.State.Loading) return
        chapter.state = ReaderChapter.State.Loading
        try {
            val loader = getPageLoader(chapter)
            // The loader is stored before the pages are fetched, so it stays reachable from the
            // chapter for loading images or recycling even when getPages throws.
            chapter.pageLoader = loader
            val pages = loader.getPages().onEach { it.chapter = chapter }
            if (pages.isEmpty()) error("No pages found")
            // Progress past the end (a changed chapter) opens the last page.
            if (!chapter.chapter.read) {
                // For example, last_page_read 57 with 40 pages gives index 39, and a negative
                // value gives 0; a read chapter keeps whatever requestedPage already holds.
                chapter.requestedPage = chapter.chapter.last_page_read.coerceIn(0, pages.lastIndex)
            }
            chapter.state = ReaderChapter.State.Loaded(pages)
        } catch (e: Throwable) {
            chapter.state = ReaderChapter.State.Error(e)
            // The Error state is set before rethrowing, so both the chapter's state observers and
            // the caller learn of the failure.
            throw e
        }
    }

    /** A downloaded chapter reads from its folder, any other from the source. */
    private fun getPageLoader(chapter: ReaderChapter): PageLoader {
        val dbChapter = chapter.chapter
        if (downloadManager.isChapterDownloaded(dbChapter.name, dbChapter.scanlator, manga.title, manga.source)) {
            return DownloadPageLoader(downloadManager.getChapterDir(dbChapter.name, dbChapter.scanlator, manga.title, manga.source))
        }
        // Only the network path needs the source; a downloaded chapter loads even when the source
        // is null.
        val source = source ?: error("Source not found: ${manga.source}")
        return HttpPageLoader(
            chapter,
            source,
            Injekt.get<NetworkHelper>().client,
            File(context.cacheDir, "chapter_disk_cache"),
        )
    }
}
