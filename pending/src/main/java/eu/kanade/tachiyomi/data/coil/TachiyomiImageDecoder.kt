/*
 * Decodes AVIF, JPEG XL and HEIF images (or any image when the request sets customDecoderKey) for
 * Coil through tachiyomi.decoder.ImageDecoder. Factory screens the fetched bytes. decode then
 * opens the native decoder, picks a subsample, decodes, frees the decoder and may move the bitmap
 * into hardware memory.
 */
package eu.kanade.tachiyomi.data.coil

import android.graphics.Bitmap
import coil3.ImageLoader
import coil3.asImage
import coil3.decode.DecodeResult
import coil3.decode.DecodeUtils
import coil3.decode.Decoder
import coil3.decode.ImageSource
import coil3.fetch.SourceFetchResult
import coil3.getExtra
import coil3.request.Options
import coil3.request.bitmapConfigKey
import coil3.size.Size
import tachiyomi.core.common.util.system.ImageUtil
import tachiyomi.decoder.ImageDecoder
import kotlin.math.max

class TachiyomiImageDecoder(
    private val resources: ImageSource,
    private val options: Options,
) : Decoder {

    override suspend fun decode(): DecodeResult? {
        val decoder = resources.sourceOrNull()?.use { imageSource ->
            ImageDecoder.newInstance(imageSource.inputStream(), options.getExtra(cropBordersKey), displayProfile)
        }
        // Throws IllegalStateException when no decoder is produced or it reports a zero width or
        // height, so Coil fails the request.
        check(decoder != null && decoder.width > 0 && decoder.height > 0) {
            "Failed to initialize decoder"
        }

        val imageWidth = decoder.width
        val imageHeight = decoder.height
        // Size.ORIGINAL keeps the native dimensions, and any other size is turned into pixels per
        // axis. For example, a 4000×3000 image aimed at 1000×750 gives a sample size of 4.
        val scaleDstWidth = if (options.size == Size.ORIGINAL) {
            imageWidth
        } else {
            options.size.width.toPx(options.scale)
        }
        val scaleDstHeight = if (options.size == Size.ORIGINAL) {
            imageHeight
        } else {
            options.size.height.toPx(options.scale)
        }
        val sampleSize = DecodeUtils.calculateInSampleSize(
            srcWidth = imageWidth,
            srcHeight = imageHeight,
            dstWidth = scaleDstWidth,
            dstHeight = scaleDstHeight,
            scale = options.scale,
        )

        val decodedBitmap = decoder.decode(sampleSize = sampleSize)
        // Freed before the null check, so a null bitmap still releases the native decoder.
        decoder.recycle()

        val bitmap = checkNotNull(decodedBitmap) { "Failed to decode image" }
        val finalBitmap =
            if (options.getExtra(bitmapConfigKey) == Bitmap.Config.HARDWARE ) {
                val w = bitmap.width
                val h = bitmap.height
                val maxImageSize = max(w, h)
                // Copies to a hardware bitmap only if the device supports it and the longest side
                // fits the threshold. The software bitmap is recycled only after a successful
                // copy, and a null copy keeps it.
                if (!ImageUtil.HARDWARE_BITMAP_UNSUPPORTED && maxImageSize <= ImageUtil.hardwareBitmapThreshold) {
                    bitmap.copy(Bitmap.Config.HARDWARE, false)?.also { bitmap.recycle() } ?: bitmap
                } else {
                    bitmap
                }
            } else {
                bitmap
            }

        return DecodeResult(
            image = finalBitmap.asImage(),
            isSampled = sampleSize > 1,
        )
    }

    class Factory : Decoder.Factory {
        override fun create(result: SourceFetchResult, options: Options, imageLoader: ImageLoader): Decoder? {
            val source = result.source
            // Unless customDecoderKey is set, this peeks at the header without consuming the
            // source and returns null for formats other than AVIF, JXL or HEIF.
            if (!options.getExtra(customDecoderKey)) {
                val mimeType = source.source().peek().inputStream().use(ImageUtil::findImageType) ?: return null
                if (mimeType !in setOf(ImageUtil.ImageType.AVIF, ImageUtil.ImageType.JXL, ImageUtil.ImageType.HEIF)) return null
            }
            return TachiyomiImageDecoder(source, options)
        }

        override fun equals(other: Any?) = other is Factory

        override fun hashCode() = Factory::class.hashCode()
    }

    companion object {
        /**
         * Read on every decode, so a change applies to later decodes; null passes no profile.
         */
        @JvmField
        var displayProfile: ByteArray? = null
    }
}
