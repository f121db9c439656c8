/*
 * Serves on-device novels as a catalogue source. Details, chapter lists and chapter text first
 * check whether the url names an EPUB file under the base directory and, if so, read it through
 * EpubReader, opening the book anew for each call. Otherwise they list the entry folder through
 * the file system. Listing, latest and search each return the whole base directory as one page
 * with no next page. Chapter lists come back in reverse order, highest number first.
 */
package tachiyomi.source.local.entries.novel

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import priverix.core.archive.EpubReader
import tachiyomi.source.local.io.novel.LocalNovelSourceFileSystem
import java.io.File
import java.util.zip.ZipFile

/**
 * The novels the user keeps on the device: each folder under the local novel directory is an
 * entry, its text and HTML files are the chapters (in name order), a cover image beside them is
 * the cover and `description.txt` the summary. An EPUB file there (an imported book, its name the
 * entry's url) is an entry too: details from its OPF, chapters from its spine and table of contents.
 */
class LocalNovelSource(
    private val fileSystem: LocalNovelSourceFileSystem,
) : NovelCatalogueSource {

    override val id: Long = ID

    override val name: String = "Local source"

    override val lang: String = "other"

    override fun toString(): String = "$name (${lang.uppercase()})"

    override val supportsLatest: Boolean = true

    override suspend fun getPopularNovels(page: Int): NovelsPage =
        NovelsPage(entries().sortedBy { it.name.lowercase() }.map { it.toSNovel() }, false)

    override suspend fun getLatestUpdates(page: Int): NovelsPage =
        NovelsPage(entries().sortedByDescending { it.lastModified() }.map { it.toSNovel() }, false)

    /**
     * Matching is a case-insensitive substring test on the file name; filters are ignored, and an
     * empty query matches every entry.
     */
    override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList): NovelsPage =
        NovelsPage(
            entries().filter { it.name.contains(query, ignoreCase = true) }
                .sortedBy { it.name.lowercase() }
                .map { it.toSNovel() },
            false,
        )

    override fun getFilterList(): NovelFilterList = NovelFilterList()

    override suspend fun getNovelDetails(novel: SNovel): SNovel {
        // The EPUB branch returns early; a missing OPF title falls back to the stored title, and
        // no thumbnail is set there.
        epubFile(novel.url)?.let { file ->
            val (title, author, description) = EpubReader(ZipFile(file)).use { it.getMetadata() }
            return SNovel.create().apply {
                url = novel.url
                this.title = title ?: novel.title
                this.author = author
                this.description = description
                initialized = true
            }
        }
        val files = fileSystem.getFilesInNovelDirectory(novel.url)
        return SNovel.create().apply {
            url = novel.url
            title = novel.url
            // A missing description.txt or cover leaves the field null; the cover is given as a
            // file URI string.
            description = files.firstOrNull { it.name == DESCRIPTION_FILE }?.readText()?.trim()
            thumbnail_url = files.firstOrNull { it.isCover() }?.toURI()?.toString()
            initialized = true
        }
    }

    override suspend fun getChapterList(novel: SNovel): List<SNovelChapter> {
        // workUrl is the url before its last slash, or empty when there is none. So
        // 'Shelf/book.epub' yields chapter urls 'Shelf/book.epub#fragment', while 'book.epub'
        // yields '/book.epub#fragment'. getChapterText strips that leading slash before looking
        // the file up.
        epubFile(novel.url)?.let { file ->
            return EpubReader(ZipFile(file)).use { epub ->
                buildEpubChaptersFromToc(
                    workUrl = novel.url.substringBeforeLast('/', ""),
                    fileName = file.name,
                    entryTitle = novel.title,
                    dateMillis = file.lastModified(),
                    chapters = epub.getChapters(),
                    tocHrefs = epub.getTocHrefs(),
                    addVolumePrefix = false,
                    chapterNumberBase = 0f,
                )
            }.reversed()
        }
        // description.txt is excluded though it has a chapter extension. Files are sorted by
        // lower-cased name and numbered from 1, then reversed: 'a.txt' and 'B.html' get 1 and 2
        // and come back as B, then a.
        return fileSystem.getFilesInNovelDirectory(novel.url)
            .filter { it.extension.lowercase() in CHAPTER_EXTENSIONS && it.name != DESCRIPTION_FILE }
            .sortedBy { it.name.lowercase() }
            .mapIndexed { index, file ->
                SNovelChapter.create().apply {
                    url = "${novel.url}/${file.name}"
                    name = file.nameWithoutExtension
                    date_upload = file.lastModified()
                    chapter_number = index + 1f
                }
            }
            .reversed()
    }

    override suspend fun getChapterText(chapter: SNovelChapter): String {
        // An EPUB chapter's url is "<folder>/<book>.epub#<document inside the book>".
        epubFile(chapter.url.substringBefore('#').removePrefix("/"))?.let { file ->
            return EpubReader(ZipFile(file)).use { it.getChapterHtml(chapter.url.substringAfter('#')) }
        }
        val entry = chapter.url.substringBefore('/')
        val fileName = chapter.url.substringAfter('/')
        val file = fileSystem.getFilesInNovelDirectory(entry).firstOrNull { it.name == fileName }
            ?: error("Chapter file missing: ${chapter.url}")
        return file.readText()
    }

    /** The EPUB file at [path] under the local novel directory, when [path] names one. */
    private fun epubFile(path: String): File? = fileSystem.getBaseDirectory()?.let { File(it, path) }
        ?.takeIf { it.isFile && it.extension.equals("epub", ignoreCase = true) }

    /**
     * Whatever the file system lists in the base directory becomes an entry, without filtering.
     */
    private fun entries(): List<File> = fileSystem.getFilesInBaseDirectory()

    private fun File.toSNovel(): SNovel {
        val folder = this
        return SNovel.create().apply {
            url = folder.name
            title = folder.name
            // listFiles returns null for a plain file, so such an entry gets no thumbnail.
            thumbnail_url = folder.listFiles()?.firstOrNull { it.isCover() }?.toURI()?.toString()
        }
    }

    /**
     * Case is ignored on both name and extension: 'Cover.PNG' qualifies, 'cover.gif' does not.
     */
    private fun File.isCover() = isFile && nameWithoutExtension.equals("cover", ignoreCase = true) &&
        extension.lowercase() in setOf("jpg", "jpeg", "png", "webp")

    companion object {
        // Matches the source id 0 that the isLocal extensions test for anime and manga.
        const val ID = 0L
        private const val DESCRIPTION_FILE = "description.txt"
        private val CHAPTER_EXTENSIONS = setOf("txt", "html", "htm", "xhtml")
    }
}
