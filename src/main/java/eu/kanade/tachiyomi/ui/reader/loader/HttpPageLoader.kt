/*
 * Serves a source's chapter pages over HTTP. getPages maps the source's page list to indexed
 * ReaderPages. loadPage downloads one page's image into a file named by the MD5 of its URL, then
 * gives the page a stream over that file. The page's status carries the outcome: DOWNLOAD_IMAGE
 * while fetching, READY with progress 100 once the file exists, and ERROR when there is no image
 * URL or the fetch throws.
 */
package eu.kanade.tachiyomi.ui.reader.loader

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.ui.reader.model.ReaderChapter
import eu.kanade.tachiyomi.ui.reader.model.ReaderPage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.security.MessageDigest

/**
 * Pages of a chapter from its source: the page list is asked for once, each image is fetched
 * from its url and kept in [cacheDir] so it is fetched only once.
 */
class HttpPageLoader(
    private val chapter: ReaderChapter,
    private val source: Source,
    private val client: OkHttpClient,
    private val cacheDir: File,
) : PageLoader() {

    override suspend fun getPages(): List<ReaderPage> {
        // Each source page keeps its url and imageUrl, and its position in the list becomes its
        // index.
        val pages = source.getPageList(chapter.chapter)
        return pages.mapIndexed { index, page ->
            ReaderPage(index, page.url, page.imageUrl)
        }
    }

    override suspend fun loadPage(page: ReaderPage) = withContext(Dispatchers.IO) {
        val imageUrl = page.imageUrl
        if (imageUrl == null) {
            page.status = Page.State.ERROR
            return@withContext
        }
        // The same image URL always maps to the same file name, so a later call for it finds the
        // file and skips the request.
        val file = File(cacheDir, key(imageUrl))
        try {
            if (!file.exists()) {
                page.status = Page.State.DOWNLOAD_IMAGE
                client.newCall(Request.Builder().url(imageUrl).build()).execute().use { response ->
                    if (!response.isSuccessful) error("HTTP ${response.code} for $imageUrl")
                    // The cache folder is created only once a response has succeeded.
                    cacheDir.mkdirs()
                    // The body is written under a temporary name first, so a half-written download
                    // never matches the exists check above as a finished image.
                    val tmp = File(cacheDir, file.name + ".tmp")
                    tmp.outputStream().use { response.body.byteStream().copyTo(it) }
                    tmp.renameTo(file)
                }
            }
            page.stream = { file.inputStream() }
            page.progress = 100
            page.status = Page.State.READY
        } catch (e: Exception) {
            logcat(LogPriority.ERROR) { e.asLog() }
            page.status = Page.State.ERROR
        }
    }

    /**
     * Hex MD5 of the URL's bytes: 16 digest bytes, each formatted as two lowercase hex digits,
     * give a 32-character file name.
     */
    private fun key(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }
}
