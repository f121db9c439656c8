package eu.kanade.presentation.more.stats

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Composable body that wraps content in DoubleBezelCard with the captured modifier. The composer
 * and changed arguments are not read.
 */
internal class AnimeStatsAuroraContentCardLambda11(
    private val modifier: Modifier,
    private val content: @Composable () -> Unit,
    // 0: anime stats, 1: manga stats, otherwise novel stats
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Each stats screen has its own DoubleBezelCard
        when (variant) {
            0 -> DoubleBezelCard(modifier, content)
            1 -> DoubleBezelCard(modifier, content)
            else -> DoubleBezelCard(modifier, content)
        }
    }
}
