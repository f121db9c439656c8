/*
 * Draws a pill-shaped text button in the Aurora theme's accent color, with a faint accent fill, a
 * stronger accent border and a spring click effect.
 */
package eu.kanade.presentation.entries.anime

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.entries.components.aurora.auroraSpringClick
import eu.kanade.presentation.theme.AuroraTheme

/** The "show all / show less" pill under an entry's list ([AuroraListToggleItem]). */
@Composable
fun AuroraEpisodeListToggleButton(text: String, onClick: () -> Unit) {
    val colors = AuroraTheme.colors
    // A 999 dp corner radius is far more than half the pill's height, so both ends come out fully
    // round.
    val shape = RoundedCornerShape(999.dp)
    // Modifier order matters here. Clip comes before background, so the fill follows the pill
    // shape. Padding comes after the click modifier, so the whole padded area responds to taps.
    Text(
        text = text,
        color = colors.accent,
        fontSize = 14.sp,
        fontWeight = FontWeight.SemiBold,
        modifier = Modifier
            .clip(shape)
            .background(colors.accent.copy(alpha = 0.12f))
            .border(1.dp, colors.accent.copy(alpha = 0.4f), shape)
            .auroraSpringClick(onClick = onClick)
            .padding(horizontal = 20.dp, vertical = 10.dp),
    )
}
