package eu.kanade.tachiyomi.ui.reader.viewer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import eu.kanade.tachiyomi.ui.reader.viewer.webtoon.WebtoonBorderDetector
import kotlinx.coroutines.Job
import java.io.InputStream

/**
 * Shows one page's image. In webtoon mode the image takes the full width and its own height;
 * in pager mode it is fitted into the page.
 */
class ReaderPageImageView(
    context: Context,
    private val isWebtoon: Boolean = false,
) : FrameLayout(context) {

    /** The view holding the decoded image, once one was set. */
    var pageView: View? = null
        private set

    var smartFitJob: Job? = null

    /** A long press on the page; the viewers open the page actions with it. */
    var onLongPress: (() -> Unit)? = null

    /** A tap on the page; the viewers show or hide the reader menu with it. */
    var onTap: (() -> Unit)? = null

    init {
        setOnClickListener { onTap?.invoke() }
        setOnLongClickListener {
            onLongPress?.invoke()
            onLongPress != null
        }
    }

    /**
     * Decodes the image of [stream]; false when it is not an image. With [cropBorders] its side
     * borders are cut off where the first commit's [WebtoonBorderDetector] finds the content.
     */
    fun setImage(stream: () -> InputStream, cropBorders: Boolean = false): Boolean {
        val decoded = stream().use { BitmapFactory.decodeStream(it) } ?: return false
        val bitmap = (if (cropBorders) WebtoonBorderDetector.detectContentBounds(decoded) else null)?.takeUnless { it.isEmpty }
            ?.let { Bitmap.createBitmap(decoded, it.left, it.top, it.width(), it.height()) } ?: decoded
        val imageView = (pageView as? AppCompatImageView) ?: AppCompatImageView(context).also {
            it.adjustViewBounds = isWebtoon
            it.scaleType = if (isWebtoon) ImageView.ScaleType.FIT_XY else ImageView.ScaleType.FIT_CENTER
            val height = if (isWebtoon) LayoutParams.WRAP_CONTENT else LayoutParams.MATCH_PARENT
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, height))
            pageView = it
        }
        imageView.setImageBitmap(bitmap)
        imageView.isVisible = true
        return true
    }
}
