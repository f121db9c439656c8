package eu.kanade.tachiyomi.ui.reader.loader

import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import java.io.File

/** Pages of a downloaded chapter: the image files of its folder, in name order. */
class DownloadPageLoader(private val chapterDir: File) : PageLoader() {

    override suspend fun getPages(): List<ReaderPage> =
        chapterDir.listFiles { file -> file.isFile && !file.name.startsWith(".") }.orEmpty()
            .sortedBy { it.name }
            .mapIndexed { index, file ->
                ReaderPage(index, stream = { file.inputStream() }).apply { status = Page.State.READY }
            }

    override suspend fun loadPage(page: ReaderPage) = Unit
}
