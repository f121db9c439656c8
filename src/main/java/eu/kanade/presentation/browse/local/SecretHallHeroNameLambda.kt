package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

// Recomposes the hero name with the captured arguments.
internal fun secretHallHeroNameLambda(
    name: String,
    palette: SecretHallPalette,
    phase: SecretHallNamePhase,
    scale: Float,
    index: Int,
    modifier: Modifier,
): @Composable () -> Unit = {
    SecretHallHeroName(
        text = name,
        palette = palette,
        phase = phase,
        progress = scale,
        index = index,
        modifier = modifier,
    )
}
