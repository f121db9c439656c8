package eu.kanade.tachiyomi.ui.library.novel

import java.io.File
import java.io.OutputStream

// The folder calls the EPUB import makes on the local novel directory, a plain File here.

/** The child [name] of this folder, when it exists. */
internal fun File.findFile(name: String): File? = File(this, name).takeIf { it.exists() }

/** A new empty file [name] in this folder, or null when it cannot be made. */
internal fun File.createFile(name: String): File? = File(this, name).takeIf { it.createNewFile() }

internal fun File.openOutputStream(): OutputStream = outputStream()
