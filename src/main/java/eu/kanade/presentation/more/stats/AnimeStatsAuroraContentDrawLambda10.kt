/*
 * Paints two faint rounded-rectangle layers, one stacked on the other. Each layer is narrower and
 * lower than the one before. Both layers take the scope's full height, so only their lower edges
 * extend past it, by 3dp and 5dp.
 */
package eu.kanade.presentation.more.stats

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.theme.AuroraColors

internal class AnimeStatsAuroraContentDrawLambda10(
    private val colors: AuroraColors,
    // Anime, manga and novel stats screens all draw the same layers
    private val variant: Int,
) : Function1<DrawScope, Unit> {
    /**
     * The black layer is drawn first, so the accent layer is painted over it.
     */
    override fun invoke(drawScope: DrawScope) {
        with(drawScope) {
            // Both values follow the current density. At density 2, layerOffsetPx is 10px and
            // cornerRadius is 48px.
            val layerOffsetPx = 5.dp.toPx()
            val cornerRadius = 24.dp.toPx()

            // Inset 1dp per side and shifted down 3dp. At density 2, a 300px-wide scope gives a
            // 296px-wide layer starting at x=2, y=6.
            drawScope.drawRoundRect(
                color = Color.Black.copy(alpha = 0.035f),
                topLeft = Offset(1.dp.toPx(), 3.dp.toPx()),
                size = Size(
                    width = drawScope.size.width - (1.dp.toPx() * 2),
                    height = drawScope.size.height,
                ),
                cornerRadius = CornerRadius(cornerRadius, cornerRadius),
            )
            // Inset 3dp per side and shifted down by layerOffsetPx, so it is narrower than the
            // black layer and reaches 2dp lower.
            drawScope.drawRoundRect(
                color = colors.accent.copy(alpha = 0.025f),
                topLeft = Offset(3.dp.toPx(), layerOffsetPx),
                size = Size(
                    width = drawScope.size.width - (3.dp.toPx() * 2),
                    height = drawScope.size.height,
                ),
                cornerRadius = CornerRadius(cornerRadius, cornerRadius),
            )
        }
    }
}
