package priverix.core.archive

import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.parser.Parser
import java.io.Closeable
import java.util.zip.ZipFile

/**
 * Reads the structure of an EPUB book (a zip): the package document (OPF) that
 * `META-INF/container.xml` names, and any document inside the book.
 */
class EpubReader(private val zip: ZipFile) : Closeable {

    /** The package document's path inside the book. */
    val packageHref: String by lazy {
        val container = getPackageDocument(CONTAINER_HREF)
        container.getElementsByTag("rootfile").firstOrNull()?.attr("full-path")?.takeIf { it.isNotBlank() }
            ?: error("No package document in $CONTAINER_HREF")
    }

    /** The XML document at [href] inside the book. */
    fun getPackageDocument(href: String): Document {
        val entry = zip.getEntry(href) ?: error("Missing in book: $href")
        return zip.getInputStream(entry).use { Jsoup.parse(it, null, "", Parser.xmlParser()) }
    }

    override fun close() = zip.close()

    /** One spine document: its href inside the book and the title the book gives it, if any. */
    data class EpubChapter(
        val href: String,
        val title: String?,
    )

    companion object {
        private const val CONTAINER_HREF = "META-INF/container.xml"
    }
}
