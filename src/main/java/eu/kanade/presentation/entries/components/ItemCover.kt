/*
 * An enum of cover shapes, each drawing an asynchronously loaded image cropped to its own
 * width-to-height ratio, so callers choose a shape instead of sizing the image themselves.
 */
package eu.kanade.presentation.entries.components

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil3.compose.AsyncImage
import eu.kanade.presentation.components.rememberAuroraCoverPlaceholderPainter

/** An entry's cover image, cropped to the frame of its shape: [Book] is a title's 2:3 cover. */
enum class ItemCover(val ratio: Float) {
    Book(2f / 3f),
    ;

    @Composable
    operator fun invoke(
        data: Any?,
        modifier: Modifier = Modifier,
    ) {
        // One painter serves both while loading and on failure, so a broken cover looks the same
        // as one still loading.
        val placeholder = rememberAuroraCoverPlaceholderPainter()
        AsyncImage(
            model = data,
            contentDescription = null,
            placeholder = placeholder,
            error = placeholder,
            contentScale = ContentScale.Crop,
            modifier = modifier.aspectRatio(ratio),
        )
    }
}
