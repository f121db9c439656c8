/*
 * Declares per-book storage for custom reader background images and the manifest that lists them,
 * with every operation scoped by a book key. Items are identified by id: getItem looks one up, and
 * getItemFile maps an item to the File holding its image.
 */
package eu.kanade.presentation.reader.novel

import android.net.Uri
import java.io.File

interface ReaderBackgroundCatalogStorage {
    fun loadManifest(bookKey: String): ReaderBackgroundCatalogManifest

    fun saveManifest(bookKey: String, manifest: ReaderBackgroundCatalogManifest)

    fun importImage(
        bookKey: String,
        sourceUri: Uri,
        fallbackDisplayName: String,
    ): ReaderBackgroundCatalogItem

    fun updateImageDisplayName(
        bookKey: String,
        itemId: String,
        displayName: String,
    ): Boolean

    fun deleteImage(
        bookKey: String,
        itemId: String,
    ): Boolean

    fun deleteAllImages(bookKey: String)

    fun getItem(
        bookKey: String,
        itemId: String,
    ): ReaderBackgroundCatalogItem?

    fun getItemFile(
        bookKey: String,
        item: ReaderBackgroundCatalogItem,
    ): File
}
