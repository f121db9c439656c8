package eu.kanade.presentation.library.manga.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.entries.components.ItemCover

import tachiyomi.domain.entries.manga.model.MangaCover

/**
 * Stacked 2:3 cover block: the front cover sits centered, with up to four of [covers]
 * (indices 1 to 4) rotated and offset behind it as a fan.
 *
 * The front cover is [frontCover] when given, otherwise the first entry of [covers].
 * The inner Box is `0.6666667f` aspect, the same 2:3 as [ItemCover.Book], and takes
 * [frontWidthFraction] of the available width.
 */
@Composable
fun SeriesStackedCoverCard(
    covers: List<MangaCover>,
    frontCover: Any? = null,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    frontWidthFraction: Float = 0.65f,
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // For a 200dp wide parent, the default fraction gives 130dp by 195dp.
        Box(
            modifier = Modifier
                .fillMaxWidth(frontWidthFraction)
                .aspectRatio(0.6666667f),
            contentAlignment = Alignment.Center,
        ) {
            // Outer pair first so the inner pair and the front cover draw on top of them.
            covers.getOrNull(3)?.let { SideCover(it, (-22).dp, -16f, 0.85f, 0.7f) }
            covers.getOrNull(4)?.let { SideCover(it, 22.dp, 16f, 0.85f, 0.7f) }
            // The inner pair uses half the outer pair's offset and tilt (11dp and 8° against 22dp
            // and 16°), with a larger size and alpha, so each step back sits smaller and fainter.
            covers.getOrNull(1)?.let { SideCover(it, (-11).dp, -8f, 0.92f, 0.85f) }
            covers.getOrNull(2)?.let { SideCover(it, 11.dp, 8f, 0.92f, 0.85f) }
            // Drawn after the side covers so it stays on top. With an empty list and no
            // frontCover, data is null.
            ItemCover.Book(
                data = frontCover ?: covers.firstOrNull(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .shadow(8.dp, RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp)),
            )
        }
    }
}

/**
 * This is a BoxScope extension so that align can center it within the stack.
 */
@Composable
fun BoxScope.SideCover(
    cover: MangaCover,
    offsetX: Dp,
    rotation: Float,
    sizeFraction: Float,
    alpha: Float,
) {
    // Shadow comes before clip so the clip does not cut the shadow away. The graphicsLayer sits
    // ahead of the shadow, so the alpha fades the shadow with the cover.
    ItemCover.Book(
        data = cover,
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxSize(sizeFraction)
            .offset(x = offsetX)
            .rotate(rotation)
            .graphicsLayer { this.alpha = alpha }
            .shadow(2.dp, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp)),
    )
}
