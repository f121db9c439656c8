package eu.kanade.presentation.library.novel.components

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
import tachiyomi.domain.entries.novel.model.NovelCover

/**
 * Peeled-pages stack of 5 covers, optically centered around the main.
 *
 *   -2 far-left     ← small fan
 *   -1 near-left    ← medium fan
 *    0 main         ← centered
 *   +1 near-right   ← medium fan
 *   +2 far-right    ← small fan
 *
 * Offsets grow larger on each side so the pattern reads as a balanced
 * fan-out from the center rather than "1 on the left, 2 on the right".
 */
@Composable
fun SeriesStackedCoverCard(
    covers: List<NovelCover>,
    coverOverride: Any? = null,
    modifier: Modifier = Modifier,
    isSelected: Boolean,
    widthFraction: Float = 0.65f,
) {
    Box(
        modifier = modifier
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // The card is widthFraction of the available width at a 2:3 ratio, e.g. 0.65 of 300dp
        // gives 195 × 292.5dp, and every cover sizes against it. Index 0 is the main cover, 1 and
        // 2 the near pair, 3 and 4 the far pair. Missing indices are skipped, and entries past 4
        // never draw.
        Box(
            modifier = Modifier
                .fillMaxWidth(widthFraction)
                .aspectRatio(2f / 3f),
            contentAlignment = Alignment.Center,
        ) {
            // Compose draws in order, so earlier children sit behind later ones:
            // the far covers go first, then the near ones, and the main cover last.

            // Far-left cover.
            covers.getOrNull(3)?.let { cover ->
                SideCover(
                    cover = cover,
                    offsetX = -22.dp,
                    rotation = -16f,
                    fillFraction = 0.85f,
                    scale = 0.7f,
                )
            }

            // Far-right cover.
            covers.getOrNull(4)?.let { cover ->
                SideCover(
                    cover = cover,
                    offsetX = 22.dp,
                    rotation = 16f,
                    fillFraction = 0.85f,
                    scale = 0.7f,
                )
            }

            // Near-left cover, larger and less rotated than the far covers.
            covers.getOrNull(1)?.let { cover ->
                SideCover(
                    cover = cover,
                    offsetX = -11.dp,
                    rotation = -8f,
                    fillFraction = 0.92f,
                    scale = 0.85f,
                )
            }

            // Near-right cover, mirroring the near-left one.
            covers.getOrNull(2)?.let { cover ->
                SideCover(
                    cover = cover,
                    offsetX = 11.dp,
                    rotation = 8f,
                    fillFraction = 0.92f,
                    scale = 0.85f,
                )
            }

            // Main cover on top, centered.
            ItemCover.Book(
                data = coverOverride ?: covers.firstOrNull(),
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxSize()
                    .shadow(8.dp, RoundedCornerShape(4.dp))
                    .clip(RoundedCornerShape(4.dp)),
            )
        }
    }
}

@Composable
private fun BoxScope.SideCover(
    cover: NovelCover,
    offsetX: Dp,
    rotation: Float,
    fillFraction: Float,
    scale: Float,
) {
    // fillMaxSize sets the layout size, but the graphicsLayer scale only changes drawing, so the
    // visible size is fillFraction × scale. That is 0.92 × 0.85 ≈ 0.78 of the card for the near
    // pair and 0.85 × 0.7 ≈ 0.60 for the far pair.
    ItemCover.Book(
        data = cover,
        modifier = Modifier
            .align(Alignment.Center)
            .fillMaxSize(fillFraction)
            .offset(x = offsetX)
            .rotate(rotation)
            .graphicsLayer {
                // Scaling pivots on the cover's center after the offset is applied, so the dp
                // shift itself stays unscaled. The shadow and clip come later in the chain and
                // shrink with the cover.
                scaleX = scale
                scaleY = scale
            }
            .shadow(2.dp, RoundedCornerShape(4.dp))
            .clip(RoundedCornerShape(4.dp)),
    )
}
