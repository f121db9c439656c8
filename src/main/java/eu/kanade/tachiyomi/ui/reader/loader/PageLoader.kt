package eu.kanade.tachiyomi.ui.reader.loader

import eu.kanade.tachiyomi.ui.reader.model.ReaderPage

/** Gives a chapter's pages and loads each page's image. */
abstract class PageLoader {

    var isRecycled = false
        private set

    abstract suspend fun getPages(): List<ReaderPage>

    /** Loads [page]'s image; the page's status tells how it went. */
    abstract suspend fun loadPage(page: ReaderPage)

    open fun recycle() {
        isRecycled = true
    }
}
