/*
 * Composable lambda that passes its composer and the fixed value 49 to runComposable to show
 * AuroraEpisodeListToggleButton with the stored text and handler.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.runtime.Composer
import eu.kanade.presentation.util.runComposable

internal class AuroraEpisodeListToggleLambda(
    private val text: String,
    private val onClick: () -> Unit,
) : (Composer?, Int) -> Unit {
    override fun invoke(composer: Composer?, changed: Int) {
        runComposable(composer, 49) { AuroraEpisodeListToggleButton(text, onClick) }
    }
}
