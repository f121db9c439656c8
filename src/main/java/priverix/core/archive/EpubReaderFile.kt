package priverix.core.archive

import android.content.Context
import java.io.File
import java.util.zip.ZipFile

/** Opens this .epub file for reading; close the reader when done. */
fun File.epubReader(context: Context): EpubReader = EpubReader(ZipFile(this))
