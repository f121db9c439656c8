/*
 * Produces a fixed, size-independent blur for Coil. The image is shrunk to a quarter, blurred with
 * separable running-sum box filters, then enlarged back to its input size. The cache key is the
 * class name, so every instance shares cached results.
 */
package eu.kanade.tachiyomi.data.coil

import android.graphics.Bitmap
import coil3.size.Size
import coil3.transform.Transformation

class StaticBlurTransformation : Transformation() {
    override val cacheKey: String = javaClass.name

    // Downscales the image, applies a horizontal then vertical box blur, and scales it back up.
    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        val radius = 0
        val scaledWidth = bitmap.width
        val scaledHeight = bitmap.height

        // Shrinks to a quarter, but never below 1 pixel: 100×60 becomes 25×15, and 3×2 becomes
        // 1×1.
        val sampleWidth = (scaledWidth / 4).coerceAtLeast(1)
        val sampleHeight = (scaledHeight / 4).coerceAtLeast(1)
        val scaleFactor = 4

        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, sampleWidth, sampleHeight, true)
        // The copy is mutable ARGB_8888, which setPixels needs and which the channel shifts below
        // assume.
        val blurredBitmap = scaledBitmap.copy(Bitmap.Config.ARGB_8888, true)

        // radius is 0, so coerceAtLeast makes this 1, diameter is 3 and each average covers 3
        // pixels.
        val blurRadius = (radius / scaleFactor).coerceAtLeast(1)
        if (blurRadius > 0) {
            val w = blurredBitmap.width
            val h = blurredBitmap.height
            val pixels = IntArray(w * h)
            val temp = IntArray(w * h)

            blurredBitmap.getPixels(pixels, 0, w, 0, 0, w, h)

            val diameter = blurRadius * 2 + 1

            for (y in 0 until h) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                val baseIndex = y * w

                // Seeds the sums for x = 0. Indices past the edge clamp to 0, so with radius 1 the
                // first pixel counts twice.
                for (x in -blurRadius..blurRadius) {
                    val px = pixels[baseIndex + x.coerceIn(0, w - 1)]
                    a += px ushr 24
                    r += (px shr 16) and 0xff
                    g += (px shr 8) and 0xff
                    b += px and 0xff
                }

                for (x in 0 until w) {
                    // Writes the average first, then slides the window: it drops the pixel at x -
                    // blurRadius and adds the one at x + blurRadius + 1, both clamped, so the
                    // border pixels repeat at the edges.
                    temp[baseIndex + x] = ((a / diameter) shl 24) or
                        ((r / diameter) shl 16) or
                        ((g / diameter) shl 8) or
                        (b / diameter)

                    val startX = (x - blurRadius).coerceIn(0, w - 1)
                    val endX = (x + blurRadius + 1).coerceIn(0, w - 1)
                    val oldPx = pixels[baseIndex + startX]
                    val newPx = pixels[baseIndex + endX]

                    a += (newPx ushr 24) - (oldPx ushr 24)
                    r += ((newPx shr 16) and 0xff) - ((oldPx shr 16) and 0xff)
                    g += ((newPx shr 8) and 0xff) - ((oldPx shr 8) and 0xff)
                    b += (newPx and 0xff) - (oldPx and 0xff)
                }
            }

            // The vertical pass reads the row-blurred temp and writes back into pixels with the
            // same sliding sum down each column.
            for (x in 0 until w) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0

                for (y in -blurRadius..blurRadius) {
                    val px = temp[y.coerceIn(0, h - 1) * w + x]
                    a += px ushr 24
                    r += (px shr 16) and 0xff
                    g += (px shr 8) and 0xff
                    b += px and 0xff
                }

                for (y in 0 until h) {
                    pixels[y * w + x] = ((a / diameter) shl 24) or
                        ((r / diameter) shl 16) or
                        ((g / diameter) shl 8) or
                        (b / diameter)

                    val startY = (y - blurRadius).coerceIn(0, h - 1)
                    val endY = (y + blurRadius + 1).coerceIn(0, h - 1)
                    val oldPx = temp[startY * w + x]
                    val newPx = temp[endY * w + x]

                    a += (newPx ushr 24) - (oldPx ushr 24)
                    r += ((newPx shr 16) and 0xff) - ((oldPx shr 16) and 0xff)
                    g += ((newPx shr 8) and 0xff) - ((oldPx shr 8) and 0xff)
                    b += (newPx and 0xff) - (oldPx and 0xff)
                }
            }
            blurredBitmap.setPixels(pixels, 0, w, 0, 0, w, h)
        }

        // Scales back to the input dimensions with filtering on.
        return Bitmap.createScaledBitmap(blurredBitmap, scaledWidth, scaledHeight, true)
    }
}
