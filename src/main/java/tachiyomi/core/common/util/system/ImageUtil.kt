package tachiyomi.core.common.util.system

/** Image helpers (minimal form: the image types and the hardware bitmap threshold). */
object ImageUtil {

    /** Images taller or wider than this many pixels are not decoded into hardware bitmaps. */
    var hardwareBitmapThreshold: Int = 4096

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
