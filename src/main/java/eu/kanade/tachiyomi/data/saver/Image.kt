package eu.kanade.tachiyomi.data.saver

import android.graphics.Bitmap
import java.io.InputStream

/**
 * Class with the required data to save an image
 *
 * @param name name for the image to save
 * @param location directory where the image should be saved
 */
internal sealed class Image(open val name: String, open val location: Location) {
    /**
     * Specific class for manga pages that should have a lambda to read the stream.
     *
     * @param inputStream lambda to get inputStream when saving image
     */
    data class Page(val inputStream: () -> InputStream, override val name: String, override val location: Location) :
        Image(name, location)

    /**
     * Specific class for manga covers that can have a bitmap for manipulation.
     *
     * @param bitmap bitmap to be processed
     */
    data class Cover(val bitmap: Bitmap, override val name: String, override val location: Location) :
        Image(name, location)
}
