package tachiyomi.core.common.storage

import java.io.File

/** The folder the app keeps the user's files in. */
interface FolderProvider {

    fun directory(): File

    fun path(): String = directory().absolutePath
}
