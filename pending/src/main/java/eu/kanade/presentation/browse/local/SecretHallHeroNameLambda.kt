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
        name = name,
        palette = palette,
        phase = phase,
        scale = scale,
        index = index,
        modifier = modifier,
    )
}
