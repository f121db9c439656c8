package eu.kanade.tachiyomi.data.export.novel

import android.content.Context
import android.net.Uri
import android.provider.DocumentsContract
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import eu.kanade.tachiyomi.ui.novel.novelReadingOrderComparator
import java.io.File
import java.io.OutputStream
import java.util.UUID
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jsoup.Jsoup
import org.jsoup.nodes.Document
import org.jsoup.nodes.Entities
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

/** Why an export gave no book. */
enum class NovelEpubExportFailure {
    NO_CHAPTERS,
    MISSING_CHAPTERS,
    DESTINATION_UNAVAILABLE,
    UNKNOWN,
}

/**
 * Builds an EPUB 3 book of the chosen chapters in reading order (sources list the newest first;
 * a range counts from the first chapter read): each chapter's text is the downloaded copy, or (when
 * not downloaded-only) the source's text; chapters without text are skipped and named in the report.
 * The book is written to the cache first, then copied into the destination: a document tree URI
 * (`content://`, what the system folder picker returns) or a plain folder path.
 */
class NovelEpubExporter(
    private val context: Context,
    private val downloadManager: NovelDownloadManager,
) {

    suspend fun export(
        novel: Novel,
        chapters: List<NovelChapter>,
        options: NovelEpubExportOptions,
        onProgress: (NovelEpubExportProgress) -> Unit = {},
    ): NovelEpubExportResult = withContext(Dispatchers.IO) {
        val selected = chapters.sortedWith(novelReadingOrderComparator).let { list ->
            val from = (options.startChapter ?: 1).coerceAtLeast(1) - 1
            val to = (options.endChapter ?: list.size).coerceAtMost(list.size)
            if (from >= to) emptyList() else list.subList(from, to)
        }
        if (selected.isEmpty()) return@withContext NovelEpubExportResult.Failure(NovelEpubExportFailure.NO_CHAPTERS)
        onProgress(NovelEpubExportProgress.Preparing(selected.size))

        val included = mutableListOf<Pair<NovelChapter, String>>()
        val skipped = mutableListOf<String>()
        selected.forEachIndexed { index, chapter ->
            val text = downloadManager.getChapterText(novel, chapter)
                ?: if (options.downloadedOnly) null else runCatching { downloadManager.fetchChapterText(novel, chapter) }.getOrNull()
            if (text.isNullOrBlank()) skipped += chapter.name else included += chapter to text
            onProgress(NovelEpubExportProgress.ChapterProcessed(index + 1, selected.size))
        }
        val report = NovelEpubExportReport(selected.size, included.size, skipped)
        if (included.isEmpty() || options.failOnMissingChapters && skipped.isNotEmpty()) {
            return@withContext NovelEpubExportResult.Failure(
                if (included.isEmpty()) NovelEpubExportFailure.NO_CHAPTERS else NovelEpubExportFailure.MISSING_CHAPTERS,
                report,
            )
        }

        onProgress(NovelEpubExportProgress.Finalizing)
        val fileName = epubFileName(novel)
        val cacheFile = File(File(context.cacheDir, "epub_export").also { it.mkdirs() }, fileName)
        cacheFile.outputStream().use { writeEpub(it, novel, included, options) }
        val destination = options.destinationTreeUri?.takeIf { it.isNotBlank() }
        val destinationUri = if (destination == null) {
            null
        } else {
            runCatching { copyToDestination(cacheFile, destination, fileName) }.getOrNull()
                ?: return@withContext NovelEpubExportResult.Failure(NovelEpubExportFailure.DESTINATION_UNAVAILABLE, report)
        }
        onProgress(NovelEpubExportProgress.Done(cacheFile))
        NovelEpubExportResult.Success(cacheFile, destinationUri, report.copy(outputSizeBytes = cacheFile.length()))
    }

    private fun copyToDestination(file: File, destination: String, fileName: String): Uri {
        if (destination.startsWith("content://")) {
            val tree = Uri.parse(destination)
            val parent = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree))
            val target = DocumentsContract.createDocument(context.contentResolver, parent, EPUB_MIME, fileName)!!
            context.contentResolver.openOutputStream(target)!!.use { out -> file.inputStream().use { it.copyTo(out) } }
            return target
        }
        val dir = File(destination)
        check(dir.isDirectory || dir.mkdirs())
        val target = File(dir, fileName)
        file.copyTo(target, overwrite = true)
        return Uri.fromFile(target)
    }

    private fun writeEpub(
        out: OutputStream,
        novel: Novel,
        chapters: List<Pair<NovelChapter, String>>,
        options: NovelEpubExportOptions,
    ) {
        ZipOutputStream(out).use { zip ->
            // The mimetype entry comes first and uncompressed, as readers check it at a fixed offset.
            val mimetype = "application/epub+zip".toByteArray()
            zip.putNextEntry(
                ZipEntry("mimetype").apply {
                    method = ZipEntry.STORED
                    size = mimetype.size.toLong()
                    crc = CRC32().apply { update(mimetype) }.value
                },
            )
            zip.write(mimetype)
            fun entry(name: String, text: String) {
                zip.putNextEntry(ZipEntry(name))
                zip.write(text.toByteArray())
                zip.closeEntry()
            }
            entry(
                "META-INF/container.xml",
                """<?xml version="1.0" encoding="UTF-8"?><container version="1.0" xmlns="urn:oasis:names:tc:opendocument:xmlns:container"><rootfiles><rootfile full-path="OEBPS/content.opf" media-type="application/oebps-package+xml"/></rootfiles></container>""",
            )
            val title = escape(novel.displayTitle)
            val styleLink = if (options.stylesheet != null) """<link rel="stylesheet" type="text/css" href="style.css"/>""" else ""
            val script = options.javaScript?.let { """<script src="script.js"></script>""" }.orEmpty()
            chapters.forEachIndexed { index, (chapter, text) ->
                entry("OEBPS/chapter${index + 1}.xhtml", chapterXhtml(escape(chapter.name), text, styleLink, script))
            }
            options.stylesheet?.let { entry("OEBPS/style.css", it) }
            options.javaScript?.let { entry("OEBPS/script.js", it) }
            val items = chapters.indices.joinToString("") { i ->
                """<item id="c${i + 1}" href="chapter${i + 1}.xhtml" media-type="application/xhtml+xml"${if (options.javaScript != null) " properties=\"scripted\"" else ""}/>"""
            }
            val spine = chapters.indices.joinToString("") { i -> """<itemref idref="c${i + 1}"/>""" }
            val extras = (if (options.stylesheet != null) """<item id="css" href="style.css" media-type="text/css"/>""" else "") +
                (if (options.javaScript != null) """<item id="js" href="script.js" media-type="application/javascript"/>""" else "")
            entry(
                "OEBPS/content.opf",
                """<?xml version="1.0" encoding="UTF-8"?><package xmlns="http://www.idpf.org/2007/opf" version="3.0" unique-identifier="bookid"><metadata xmlns:dc="http://purl.org/dc/elements/1.1/"><dc:identifier id="bookid">urn:uuid:${UUID.nameUUIDFromBytes("${novel.source}:${novel.url}".toByteArray())}</dc:identifier><dc:title>$title</dc:title>${(novel.customAuthor ?: novel.author)?.let { "<dc:creator>${escape(it)}</dc:creator>" }.orEmpty()}<dc:language>und</dc:language></metadata><manifest><item id="nav" href="nav.xhtml" media-type="application/xhtml+xml" properties="nav"/>$items$extras</manifest><spine>$spine</spine></package>""",
            )
            val toc = chapters.mapIndexed { i, (chapter, _) -> """<li><a href="chapter${i + 1}.xhtml">${escape(chapter.name)}</a></li>""" }.joinToString("")
            entry(
                "OEBPS/nav.xhtml",
                """<?xml version="1.0" encoding="UTF-8"?><html xmlns="http://www.w3.org/1999/xhtml" xmlns:epub="http://www.idpf.org/2007/ops"><head><title>$title</title></head><body><nav epub:type="toc"><h1>$title</h1><ol>$toc</ol></nav></body></html>""",
            )
        }
    }

    /** The chapter's HTML made well-formed XHTML, scripts and unsafe attributes removed. */
    private fun chapterXhtml(title: String, html: String, styleLink: String, script: String): String {
        val doc = Jsoup.parseBodyFragment(html)
        EpubXhtmlSanitizer.sanitize(doc)
        doc.outputSettings().syntax(Document.OutputSettings.Syntax.xml).escapeMode(Entities.EscapeMode.xhtml).prettyPrint(false)
        return """<?xml version="1.0" encoding="UTF-8"?><html xmlns="http://www.w3.org/1999/xhtml"><head><title>$title</title>$styleLink$script</head><body><h1>$title</h1>${doc.body().html()}</body></html>"""
    }

    private fun escape(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    companion object {
        const val EPUB_MIME = "application/epub+zip"

        fun epubFileName(novel: Novel): String =
            novel.displayTitle.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().ifEmpty { "novel_${novel.id}" } + ".epub"
    }
}
