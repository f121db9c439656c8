/*
 * Draws page content either live or as a cached bitmap snapshot. When isSnapshot is false, the
 * content is drawn through a graphics layer and nothing is cached. When it is true and the cache
 * holds a bitmap for the key, that bitmap is drawn stretched to fill the bounds. Otherwise the
 * content is drawn live once, captured from its layer after a frame, stored in the cache, and
 * swapped in on recomposition.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.ContentScale

@Composable
fun NovelPageTurnSnapshotRenderer(
    key: NovelPageTurnSnapshotKey,
    cache: NovelPageTurnSnapshotCache,
    isSnapshot: Boolean,
    modifier: Modifier,
    content: @Composable () -> Unit,
) {
    if (!isSnapshot) {
        val layer = rememberGraphicsLayer()
        Box(
            modifier = modifier
                .fillMaxSize()
                .drawWithContent {
                    layer.record { this@drawWithContent.drawContent() }
                    drawLayer(layer)
                },
            contentAlignment = Alignment.TopStart,
        ) {
            content()
        }
        return
    }

    val layer = rememberGraphicsLayer()
    // Keyed on key, so a new key re-reads the cache and starts from its bitmap or from null.
    var bitmap by remember(key) { mutableStateOf(cache.entries[key]) }
    // Once the effect sets bitmap, recomposition takes this branch and the live content leaves
    // composition.
    if (bitmap != null) {
        Image(
            bitmap = bitmap!!,
            contentDescription = null,
            modifier = modifier.fillMaxSize(),
            contentScale = ContentScale.FillBounds,
        )
        return
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .drawWithContent {
                // Each draw pass re-records the content into the layer that the effect below
                // captures.
                layer.record { this@drawWithContent.drawContent() }
                drawLayer(layer)
            },
        contentAlignment = Alignment.TopStart,
    ) {
        content()
    }

    LaunchedEffect(key) {
        // Wait for a frame so the layer has been recorded before capturing it
        withFrameNanos { }
        // If capture throws, bitmap stays null, nothing is cached and the content keeps drawing
        // live.
        runCatching { layer.toImageBitmap() }.onSuccess { imageBitmap ->
            bitmap = imageBitmap
            val bitmaps = cache.entries
            bitmaps[key] = imageBitmap
            // Keep at most three snapshots, dropping the oldest
            while (bitmaps.size > 3) {
                // Removes whichever entry comes first in the map's iteration order, one per pass
                // until three remain.
                val first = bitmaps.entries.iterator().next()
                bitmaps.remove(first.key)
            }
        }
    }
}
