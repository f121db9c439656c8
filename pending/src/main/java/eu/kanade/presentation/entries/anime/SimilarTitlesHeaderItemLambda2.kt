/*
 * Draws a tappable "similar titles" header as one lazy list item: a rounded card with a faint
 * two-stop gradient and a centered semibold label. The isDark flag picks both the gradient and the
 * text color, which is white in dark themes and the accent color in light ones. Taps reach onClick
 * through auroraSpringClick.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.components.aurora.auroraSpringClick
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

private class SimilarTitlesHeaderItemLambda2(
    private val maxWidth: Int?,
    private val colors: AuroraColors,
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
    ) {
        // Modifier order sets the layout. The first padding leaves a 16dp by 6dp margin outside
        // the filled card. The click comes after the background, so the tappable area matches the
        // card. The last padding insets the label 16dp by 12dp.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier.fillMaxWidth().auroraCenteredMaxWidth(maxWidth).padding(horizontal = 16.dp, vertical = 6.dp)
                .background(
                    brush = Brush.linearGradient(
                        colors = if (colors.isDark) {
                            listOf(Color.White.copy(alpha = 0.12f), Color.White.copy(alpha = 0.08f))
                        } else {
                            // With no start or end given, the gradient runs from top-left to
                            // bottom-right, here fading from 15% to 10% accent.
                            listOf(colors.accent.copy(alpha = 0.15f), colors.accent.copy(alpha = 0.1f))
                        },
                    ),
                    shape = RoundedCornerShape(12.dp),
                ).auroraSpringClick(onClick = onClick).padding(horizontal = 16.dp, vertical = 12.dp),
        ) {
            val stringResource = stringResource(MR.strings.suggestions_similar_titles)
            val color = if (colors.isDark) Color.White else colors.accent
            val textUnit = 14.sp
            Text(
                text = stringResource,
                color = color,
                fontSize = textUnit,
                fontWeight = FontWeight.SemiBold,
            )
        }
    }
}
