package eu.kanade.presentation.more.stats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

/**
 * Composable body that passes all captured ring parameters unchanged to ConcentricProgressRings.
 * The composer and changed arguments are passed through to the composable body.
 */
internal class AnimeStatsAuroraContentRingsWrapperLambda13(
    private val ringSize: Dp,
    private val strokeWidth: Dp,
    private val primaryColor: Color,
    private val secondaryColor: Color,
    private val label: String,
    private val modifier: Modifier,
    // 0: anime stats, 1: manga stats, otherwise novel stats
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Each stats screen has its own ConcentricProgressRings
        val content: @Composable () -> Unit = {
            when (variant) {
                0 -> ConcentricProgressRings(ringSize, strokeWidth, primaryColor, secondaryColor, label, modifier)
                1 -> ConcentricProgressRings(ringSize, strokeWidth, primaryColor, secondaryColor, label, modifier)
                else -> ConcentricProgressRings(ringSize, strokeWidth, primaryColor, secondaryColor, label, modifier)
            }
        }
        @Suppress("UNCHECKED_CAST")
        val body = content as Function2<Composer, Int, Unit>
        body(composer, changed)
    }
}
