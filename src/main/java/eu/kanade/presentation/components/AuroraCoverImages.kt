package eu.kanade.presentation.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.graphics.painter.Painter
import coil3.request.ImageRequest
import eu.kanade.presentation.theme.AuroraTheme
import tachiyomi.domain.entries.EntryCover

/** The image request of an Aurora cover: an entry's cover by its url, anything else as Coil takes it. */
fun buildAuroraCoverImageRequest(context: Context, cover: Any?): ImageRequest =
    ImageRequest.Builder(context)
        .data(if (cover is EntryCover) cover.url else cover)
        .build()

/** What a cover shows while it loads or when it fails: the theme's glass tone. */
@Composable
fun rememberAuroraCoverPlaceholderPainter(): Painter {
    val color = AuroraTheme.colors.glass
    return remember(color) { ColorPainter(color) }
}
