package tachiyomi.core.common.util.system

import android.os.Build
import java.io.InputStream

/**
 * Image type sniffing and the hardware bitmap limits the image decoders share.
 */
object ImageUtil {

    /** Hardware bitmaps exist from Android 8 (API 26) on. */
    val HARDWARE_BITMAP_UNSUPPORTED = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

    /** Largest side (px) that is still copied to a hardware bitmap; the app sets it at start. */
    @Volatile
    var hardwareBitmapThreshold: Int = 4096

    /**
     * The type from the file's leading bytes, or null when they match no supported type. Reads
     * at most 32 bytes from [stream].
     */
    fun findImageType(stream: InputStream): ImageType? {
        val bytes = ByteArray(32)
        var length = 0
        while (length < bytes.size) {
            val read = stream.read(bytes, length, bytes.size - length)
            if (read <= 0) break
            length += read
        }
        val header = bytes.copyOf(length)
        return when {
            header.startsWith(0xFF, 0xD8, 0xFF) -> ImageType.JPEG
            header.startsWith(0x89, 0x50, 0x4E, 0x47) -> ImageType.PNG
            header.startsWith(0x47, 0x49, 0x46, 0x38) -> ImageType.GIF
            header.startsWith(0x52, 0x49, 0x46, 0x46) && header.hasAscii(8, "WEBP") -> ImageType.WEBP
            header.startsWith(0xFF, 0x0A) ||
                header.startsWith(0x00, 0x00, 0x00, 0x0C, 0x4A, 0x58, 0x4C, 0x20) -> ImageType.JXL
            header.hasAscii(4, "ftyp") -> when (header.ascii(8, 4)) {
                "avif", "avis" -> ImageType.AVIF
                "heic", "heix", "hevc", "hevx", "mif1", "msf1" -> ImageType.HEIF
                else -> null
            }
            else -> null
        }
    }

    private fun ByteArray.startsWith(vararg prefix: Int): Boolean {
        if (size < prefix.size) return false
        return prefix.indices.all { this[it] == prefix[it].toByte() }
    }

    private fun ByteArray.ascii(offset: Int, length: Int): String? {
        if (size < offset + length) return null
        return String(this, offset, length, Charsets.US_ASCII)
    }

    private fun ByteArray.hasAscii(offset: Int, text: String): Boolean = ascii(offset, text.length) == text

    enum class ImageType(val mime: String, val extension: String) {
        AVIF("image/avif", "avif"),
        GIF("image/gif", "gif"),
        HEIF("image/heif", "heif"),
        JPEG("image/jpeg", "jpg"),
        JXL("image/jxl", "jxl"),
        PNG("image/png", "png"),
        WEBP("image/webp", "webp"),
    }
}
