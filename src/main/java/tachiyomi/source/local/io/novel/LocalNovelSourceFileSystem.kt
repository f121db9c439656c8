package tachiyomi.source.local.io.novel

import tachiyomi.domain.storage.service.StorageManager
import java.io.File

/** The local novel source's folders: one per entry, its chapters the files inside. */
class LocalNovelSourceFileSystem(private val storageManager: StorageManager) {

    fun getBaseDirectory(): File? = storageManager.getLocalNovelSourceDirectory()

    /** The entry folders, hidden ones left out. */
    fun getFilesInBaseDirectory(): List<File> =
        getBaseDirectory()?.listFiles()?.filter { it.isDirectory && !it.name.startsWith('.') }.orEmpty()

    fun getNovelDirectory(name: String): File? =
        getBaseDirectory()?.let { File(it, name) }?.takeIf { it.isDirectory }

    /** The entry's files, hidden ones left out. */
    fun getFilesInNovelDirectory(name: String): List<File> =
        getNovelDirectory(name)?.listFiles()?.filter { it.isFile && !it.name.startsWith('.') }.orEmpty()
}
