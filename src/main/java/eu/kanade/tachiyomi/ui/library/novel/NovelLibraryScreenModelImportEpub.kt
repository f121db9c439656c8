package eu.kanade.tachiyomi.ui.library.novel

import android.app.Application
import android.net.Uri
import eu.kanade.domain.source.service.SourcePreferences
import priverix.core.archive.epubReader
import org.jsoup.select.Selector
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.storage.service.StorageManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * Imports an EPUB file from the given URI.
 *
 * Copies the file from the content URI to the local novel storage
 * directory, reads EPUB metadata (title, author, description) from
 * the package document, and inserts a corresponding [Novel] entry
 * into the novel database.
 *
 * No chapters are created at import time.
 *
 * @param uri Content URI of the EPUB file to import.
 * @return The result of inserting the novel.
 */
internal suspend fun NovelLibraryScreenModel.importEpub(uri: Uri): Any? {
    val context: Application = Injekt.get()
    val storageManager: StorageManager = Injekt.get()

    // Fails before any copying when no local novel directory is set.
    val dir = storageManager.getLocalNovelSourceDirectory()
        ?: error("Local novel directory not configured. Set a storage location first.")
    val novelRepo = Injekt.get<NovelRepository>()
    val preferences = Injekt.get<SourcePreferences>()

    // Get original filename from content resolver
    val displayName = context.contentResolver.query(
        uri,
        arrayOf("_display_name"),
        null,
        null,
        null,
    )?.use { cursor ->
        if (cursor.moveToFirst()) {
            val idx = cursor.getColumnIndex("_display_name")
            if (idx >= 0) {
                // A null or blank display name falls through to column 0.
                cursor.getString(idx)?.takeIf { it.isNotBlank() }?.let { return@use it }
            }
        }
        // If reading column 0 throws, fall back to the URI's last path segment, then
        // "untitled.epub".
        runCatching { cursor.getString(0) }.getOrNull()
    } ?: uri.lastPathSegment ?: "untitled.epub"

    // Sanitize filename for filesystem (preserve original as much as possible)
    val safeName = displayName.replace(Regex("""[/\\:*?"<>|]"""), "_")

    // Create destination file by original name
    var file = dir.findFile(safeName)
    // Characters / \ : * ? " < > | become "_", e.g. "a:b/c.epub" becomes "a_b_c.epub". A file
    // already holding that name is reused.
    if (file == null) {
        file = dir.createFile(safeName)
    }
    if (file == null) {
        error("Cannot create file: $safeName")
    }

    // Copy file content
    context.contentResolver.openInputStream(uri)?.use { input ->
        file.openOutputStream().use { output ->
            input.copyTo(output)
        }
    }

    // Extract metadata from EPUB DOM
    var epubTitle: String? = null
    var epubAuthor: String? = null
    var epubDescription: String? = null

    try {
        val epub = file.epubReader(context)
        try {
            val doc = epub.getPackageDocument(epub.packageHref)

            // Title: try dc:title, then docTitle, then meta[name=title]
            epubTitle = doc.getElementsByTag("dc:title").firstOrNull()?.text()?.takeIf {
                // Blank candidates fall through. With no usable title, the file name minus
                // ".epub"/".EPUB" is used, e.g. "My Book.epub" gives "My Book".
                it.isNotBlank()
            } ?: Selector.select("docTitle", doc).firstOrNull()?.text()?.takeIf {
                it.isNotBlank()
            } ?: Selector.select("meta[name=title]", doc).firstOrNull()?.attr("content")

            // Collection name overrides the title (only if non-empty)
            Selector.select("meta[property=belongs-to-collection]", doc).firstOrNull()
                ?.text()?.takeIf { it.isNotBlank() }?.let { epubTitle = it }

            // Author: dc:creator
            epubAuthor = doc.getElementsByTag("dc:creator").firstOrNull()?.text()

            // Description: dc:description, then a CSS selector with the namespace colon escaped
            epubDescription = doc.getElementsByTag("dc:description").firstOrNull()?.text()?.takeIf {
                it.isNotBlank()
            } ?: Selector.select("dc\\:description", doc).firstOrNull()?.text()

        } finally {
            // In finally so the reader is closed even when parsing throws.
            epub.close()
        }
    } catch (_: Exception) {
        // Metadata extraction is best-effort; import proceeds with null values
    }

    // Use extracted title or filename (without .epub extension)
    val title = epubTitle?.takeIf { it.isNotBlank() } ?: safeName.removeSuffix(".epub").removeSuffix(".EPUB")

    // Defaults to true, so imports join the library unless the preference is turned off.
    val toLibrary = preferences.preferenceStore.getBoolean("pref_epub_import_add_to_library", true).get()

    // Insert novel into database
    val novel = tachiyomi.domain.entries.novel.model.Novel.create().copy(
        // Local source
        source = 0L,
        url = safeName,
        title = title,
        author = epubAuthor,
        description = epubDescription,
        favorite = toLibrary,
        dateAdded = if (toLibrary) System.currentTimeMillis() else 0L,
        initialized = true,
    )
    // url is the sanitized file name the copy was stored under; dateAdded is 0 when not favorited.
    return novelRepo.insertNovel(novel)
}
