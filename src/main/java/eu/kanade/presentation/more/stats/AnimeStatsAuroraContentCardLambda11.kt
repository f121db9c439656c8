package eu.kanade.presentation.more.stats

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import eu.kanade.presentation.util.runComposable

/**
 * Composable body that wraps content in DoubleBezelCard with the captured modifier. The composer
 * and changed arguments are passed through to the composable body.
 */
internal class AnimeStatsAuroraContentCardLambda11(
    private val modifier: Modifier,
    private val content: @Composable ColumnScope.() -> Unit,
    // 0: anime stats, 1: manga stats, otherwise novel stats
    private val variant: Int,
) : Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) = runComposable(composer, changed) {
        // Each stats screen has its own DoubleBezelCard
        when (variant) {
            0 -> DoubleBezelCard(modifier, content)
            1 -> DoubleBezelCard(modifier, content)
            else -> DoubleBezelCard(modifier, content)
        }
    }
}
