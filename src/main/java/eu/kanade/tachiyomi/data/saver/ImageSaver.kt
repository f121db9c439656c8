package eu.kanade.tachiyomi.data.saver

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import eu.kanade.tachiyomi.util.storage.getUriCompat
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * Saves images: into the shared Pictures collection (under the app's folder and the image's
 * [Location.Pictures] path), or into the cache to be shared with other apps.
 */
internal class ImageSaver(private val context: Context) {

    /** Returns where the image was written; throws when the data is not an image. */
    fun save(image: Image): Uri {
        val data = when (image) {
            is Image.Page -> image.inputStream().use { it.readBytes() }
            is Image.Cover -> ByteArrayOutputStream().also { image.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }.toByteArray()
        }
        val type = ImageType.find(data) ?: throw IllegalArgumentException("Not an image")
        val filename = buildValidFilename("${image.name}.${type.extension}")
        return when (val location = image.location) {
            is Location.Pictures -> saveToPictures(data, type, filename, location.relativePath)
            Location.Cache -> {
                val file = File(File(context.cacheDir, "shared_image"), filename)
                file.parentFile!!.mkdirs()
                file.writeBytes(data)
                context.getUriCompat(file)
            }
        }
    }

    private fun saveToPictures(data: ByteArray, type: ImageType, filename: String, relativePath: String): Uri {
        val folder = listOf(Environment.DIRECTORY_PICTURES, APP_FOLDER, relativePath).filter { it.isNotBlank() }
            .joinToString(File.separator) { buildValidFilename(it) }
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, type.mime)
            put(MediaStore.Images.Media.RELATIVE_PATH, folder)
        }
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            ?: error("Failed to create the picture $filename")
        (context.contentResolver.openOutputStream(uri) ?: error("Failed to write the picture $filename")).use {
            it.write(data)
        }
        return uri
    }

    private fun buildValidFilename(name: String): String =
        name.replace(Regex("[\\\\/:*?\"<>|]"), "_").trim().take(240).ifEmpty { "(invalid)" }

    private enum class ImageType(val mime: String, val extension: String) {
        PNG("image/png", "png"),
        JPEG("image/jpeg", "jpg"),
        GIF("image/gif", "gif"),
        WEBP("image/webp", "webp"),
        ;

        companion object {
            /** The type from the data's first bytes (its magic number). */
            fun find(data: ByteArray): ImageType? {
                fun at(index: Int) = data.getOrNull(index)?.toInt()?.and(0xFF)
                return when {
                    at(0) == 0x89 && at(1) == 0x50 && at(2) == 0x4E && at(3) == 0x47 -> PNG
                    at(0) == 0xFF && at(1) == 0xD8 && at(2) == 0xFF -> JPEG
                    at(0) == 0x47 && at(1) == 0x49 && at(2) == 0x46 -> GIF
                    at(0) == 0x52 && at(1) == 0x49 && at(2) == 0x46 && at(3) == 0x46 &&
                        at(8) == 0x57 && at(9) == 0x45 && at(10) == 0x42 && at(11) == 0x50 -> WEBP
                    else -> null
                }
            }
        }
    }

    private companion object {
        const val APP_FOLDER = "Aurora"
    }
}

/** Where [ImageSaver] puts an image. */
internal sealed interface Location {
    /** The shared Pictures collection, in [relativePath] under the app's folder. */
    data class Pictures(val relativePath: String) : Location

    /** The app's cache, to share the image. */
    data object Cache : Location
}
