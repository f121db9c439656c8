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

    /** The spine's documents in reading order, each titled by the table of contents where it names them. */
    fun getChapters(): List<EpubChapter> {
        val opf = getPackageDocument(packageHref)
        val manifest = opf.getElementsByTag("item").associate { it.attr("id") to resolve(packageHref, it.attr("href")) }
        val titles = getToc().reversed().associate { (href, title) -> href.substringBefore('#') to title }
        return opf.getElementsByTag("itemref").mapNotNull { manifest[it.attr("idref")] }
            .map { EpubChapter(it, titles[it]) }
    }

    /** The table of contents' targets in its order (paths inside the book, anchors kept). */
    fun getTocHrefs(): ArrayList<String> = getToc().mapTo(ArrayList()) { it.first }

    /** The body of the document at [href] inside the book (an anchor after `#` is ignored). */
    fun getChapterHtml(href: String): String {
        val path = href.substringBefore('#')
        val entry = zip.getEntry(path) ?: error("Missing in book: $path")
        return zip.getInputStream(entry).use { Jsoup.parse(it, null, "") }.body().html()
    }

    /** The OPF's title, author and description (`dc:title`, `dc:creator`, `dc:description`). */
    fun getMetadata(): Triple<String?, String?, String?> {
        val opf = getPackageDocument(packageHref)
        fun meta(tag: String) = opf.getElementsByTag(tag).firstOrNull()?.text()?.takeIf { it.isNotBlank() }
        return Triple(meta("dc:title"), meta("dc:creator"), meta("dc:description"))
    }

    /** (target, title) pairs of the EPUB 3 nav document, else of the EPUB 2 NCX. */
    private fun getToc(): List<Pair<String, String?>> {
        val items = getPackageDocument(packageHref).getElementsByTag("item")
        items.firstOrNull { "nav" in it.attr("properties").split(' ') }?.let { item ->
            val href = resolve(packageHref, item.attr("href"))
            val nav = getPackageDocument(href)
            val toc = nav.getElementsByTag("nav").firstOrNull { it.attr("epub:type") == "toc" }
                ?: nav.getElementsByTag("nav").firstOrNull()
            return toc?.getElementsByTag("a")?.filter { it.hasAttr("href") }
                ?.map { resolve(href, it.attr("href")) to it.text() }.orEmpty()
        }
        val ncx = items.firstOrNull { it.attr("media-type") == "application/x-dtbncx+xml" } ?: return emptyList()
        val href = resolve(packageHref, ncx.attr("href"))
        return getPackageDocument(href).getElementsByTag("navPoint").mapNotNull { point ->
            val src = point.getElementsByTag("content").firstOrNull()?.attr("src") ?: return@mapNotNull null
            resolve(href, src) to point.getElementsByTag("navLabel").firstOrNull()?.text()
        }
    }

    /** [href] as written in the document at [base], as a path from the book's root. */
    private fun resolve(base: String, href: String): String {
        val parts = base.substringBeforeLast('/', "").split('/').filter { it.isNotEmpty() }.toMutableList()
        href.split('/').forEach { part ->
            when (part) {
                "", "." -> Unit
                ".." -> parts.removeLastOrNull()
                else -> parts += part
            }
        }
        return parts.joinToString("/")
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
