package eu.kanade.tachiyomi.ui.reader.viewer.webtoon

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapRegionDecoder
import android.graphics.Color
import android.graphics.Rect
import android.os.Build
import java.io.InputStream
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Finds horizontal content bounds by sampling five rows and scanning inward from each side until
 * the colour changes. The top and bottom are never cropped.
 */
object WebtoonBorderDetector {

    /**
     * Analyzes the content of the image stream and returns a Rect representing the 
     * "bounding box" of the actual content. If borders are detected on either 
     * or both sides, it returns a crop Rect. Otherwise, it returns a Rect 
     * covering the entire image. An empty Rect is returned on failure.
     */
    fun detectContentBounds(stream: InputStream): Rect {
        var decoder: BitmapRegionDecoder? = null
        try {
            // API 31 and later use the overload without the deprecated isShareable flag.
            decoder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                BitmapRegionDecoder.newInstance(stream)
            } else {
                @Suppress("DEPRECATION")
                BitmapRegionDecoder.newInstance(stream, false)
            }

            return decoder?.let { d ->
                val width = d.width
                val height = d.height

                // Strips 20px or smaller on either side are returned whole. This also keeps the
                // 5px margins inside the row.
                if (width <= 20 || height <= 20) return@let Rect(0, 0, width, height)

                // Sample horizontal scanlines across the full height of the strip.
                val sampleYPositions = listOf(
                    height / 10,
                    height / 3,
                    height / 2,
                    height * 2 / 3,
                    height * 9 / 10,
                )

                val options = BitmapFactory.Options().apply {
                    inPreferredConfig = Bitmap.Config.ARGB_8888
                }

                var minLeft = width
                var maxRight = 0

                for (y in sampleYPositions) {
                    if (y >= height) continue
                    
                    // Optimization: Decoding a 1px tall strip instead of the whole image
                    val rowBitmap = d.decodeRegion(android.graphics.Rect(0, y, width, y + 1), options) ?: continue
                    
                    // Ignore pixels within 5px of the left and right edges
                    val edgeMargin = 5
                    // Each side's reference colour is the pixel at the margin. A row only moves a
                    // bound if some pixel differs from that colour.
                    val startScan = edgeMargin
                    val endScan = width - edgeMargin
                    
                    // 1. Scan from 5px offset on the Left
                    val referenceColorLeft = rowBitmap.getPixel(startScan, 0)
                    for (x in startScan until endScan) {
                        if (isSignificantDifference(rowBitmap.getPixel(x, 0), referenceColorLeft)) {
                            // Across rows the widest extent wins: the smallest left and the
                            // largest right.
                            minLeft = min(minLeft, x)
                            break
                        }
                    }

                    // 2. Scan from 5px offset on the Right
                    val referenceColorRight = rowBitmap.getPixel(endScan - 1, 0)
                    for (x in (endScan - 1) downTo startScan) {
                        if (isSignificantDifference(rowBitmap.getPixel(x, 0), referenceColorRight)) {
                            maxRight = max(maxRight, x)
                            break
                        }
                    }
                    
                    rowBitmap.recycle()
                }
                
                d.recycle()

                // Heuristic: only crop if the detected content is narrower than the image but not too narrow
                val detectedWidth = maxRight - minLeft
                // If no row found a change, minLeft stays at width and maxRight stays at 0. For
                // width 1000, a crop is used only when the detected width is above 100 and below
                // 950.
                if (minLeft >= maxRight || detectedWidth >= width * 0.95f || detectedWidth <= width * 0.1f) {
                    return@let Rect(0, 0, width, height)
                }

                return@let Rect(minLeft, 0, maxRight, height)
            } ?: Rect() // Empty Rect when the decoder can't be created
        } catch (_: Exception) {
            // Failure gives an empty Rect, unlike the bitmap overload, which falls back to the
            // full image.
            return Rect()
        } finally {
            decoder?.recycle()
            // The stream is always closed here, so the caller must not use it afterwards.
            try {
                stream.close()
            } catch (_: Exception) {}
        }
    }

    /**
     * Alpha is ignored. For example, (10,10,10) against (20,20,25) differs by 10+10+15=35, which
     * is above 30, so it counts as significant.
     */
    fun isSignificantDifference(c1: Int, c2: Int): Boolean {
        val threshold = 30
        return abs(Color.red(c1) - Color.red(c2)) +
                abs(Color.green(c1) - Color.green(c2)) +
                abs(Color.blue(c1) - Color.blue(c2)) > threshold
    }

    fun detectContentBounds(bitmap: Bitmap): Rect {
        val width = bitmap.width
        val height = bitmap.height
        if (width <= 20 || height <= 20) return Rect(0, 0, width, height)

        val sampleYPositions = listOf(
            height / 10,
            height / 3,
            height / 2,
            height * 2 / 3,
            height * 9 / 10,
        )

        // On Android O+, bitmaps loaded via ImageDecoder.ALLOCATOR_HARDWARE have Bitmap.Config.HARDWARE,
        // which doesn't support getPixel(). Fall back to creating a software ARGB_8888 copy for sampling.
        val softBitmap: Bitmap = if (bitmap.config == Bitmap.Config.HARDWARE) {
            // If the software copy fails, the full image is returned with no crop.
            bitmap.copy(Bitmap.Config.ARGB_8888, false) ?: return Rect(0, 0, width, height)
        } else {
            bitmap
        }

        return try {
            var minLeft = width
            var maxRight = 0
            val edgeMargin = 5
            val startScan = edgeMargin
            val endScan = width - edgeMargin

            for (y in sampleYPositions) {
                if (y >= height) continue
                val referenceColorLeft = softBitmap.getPixel(startScan, y)
                for (x in startScan until endScan) {
                    if (isSignificantDifference(softBitmap.getPixel(x, y), referenceColorLeft)) {
                        minLeft = min(minLeft, x)
                        break
                    }
                }
                val referenceColorRight = softBitmap.getPixel(endScan - 1, y)
                for (x in (endScan - 1) downTo startScan) {
                    if (isSignificantDifference(softBitmap.getPixel(x, y), referenceColorRight)) {
                        maxRight = max(maxRight, x)
                        break
                    }
                }
            }
            val detectedWidth = maxRight - minLeft
            if (minLeft >= maxRight || detectedWidth >= width * 0.95f || detectedWidth <= width * 0.1f) {
                Rect(0, 0, width, height)
            } else {
                Rect(minLeft, 0, maxRight, height)
            }
        } finally {
            // Only the temporary copy is recycled. The caller's bitmap is never recycled here.
            if (softBitmap !== bitmap) softBitmap.recycle()
        }
    }
}
