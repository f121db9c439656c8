/*
 * Draws one row of the updates list as a rounded card holding a cover thumbnail, a one-line title,
 * an optional subtitle and, for grouped rows, a turned arrow. The theme flags pick the surface. In
 * light mode a layered frosted-glass box is painted by hand, while dark and e-ink modes use a
 * Material Card with a gradient outline. Both surfaces render the same inner content lambda and
 * forward clicks to onClick.
 */
package eu.kanade.presentation.updates.aurora

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import eu.kanade.presentation.components.buildAuroraCoverImageRequest
import eu.kanade.presentation.components.rememberAuroraCoverPlaceholderPainter
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.resolveAuroraBorderColor
import eu.kanade.presentation.theme.resolveAuroraControlContainerColor

@Composable
fun AuroraUpdatesGroupCard(
    title: String,
    subtitle: String?,
    coverData: Any?,
    isGrouped: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    val context = LocalContext.current
    val isDark = colors.isDark
    // The e-ink flag is read into isOled. It sends the card down the same non-glass path as dark
    // mode, but the outline is built from border colors instead of the accent tint.
    val isOled = colors.isEInk
    val placeholderPainter = rememberAuroraCoverPlaceholderPainter()
    // Dark and e-ink both take the theme's control container color for the Card.
    val cardContainerColor = if (isDark || isOled) {
        colors.resolveAuroraControlContainerColor()
    } else {
        Color.White
    }
    // Dark is checked before e-ink, so when both flags are set the accent-tinted gradient is used.
    val outlineBrush = if (isDark) {
        Brush.verticalGradient(
            listOf(
                Color.White.copy(alpha = 0.24f),
                colors.accent.copy(alpha = 0.14f),
                Color.White.copy(alpha = 0.06f),
            ),
        )
    } else if (isOled) {
        Brush.verticalGradient(
            listOf(
                colors.resolveAuroraBorderColor(true),
                colors.resolveAuroraBorderColor(false),
            ),
        )
    } else {
        Brush.verticalGradient(listOf(Color.Transparent, Color.Transparent))
    }
    // Keyed on coverData, so recompositions caused by theme or text changes reuse the same image
    // request object.
    val coverImageRequest = remember(coverData) { buildAuroraCoverImageRequest(context, coverData) }
    // True only when neither dark nor e-ink is set. This flag alone chooses between the two
    // branches at the bottom.
    val useGlassSurface = !isDark && !isOled
    // One shape instance is shared by the glass background, the border, the clip and the Card, so
    // the corners match in both branches.
    val shape = RoundedCornerShape(16.dp)

    // Content shared identically by both variants
    val cardContent = @Composable {
        Box(
            modifier = Modifier
                .padding(12.dp)
                .fillMaxWidth(),
        ) {
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier.fillMaxWidth(),
            ) {
                // The thumbnail is clipped to the Material card shape. The accent-colored shadow
                // is added after the clip, and only in dark mode.
                val cardShape = CardDefaults.shape
                // The same placeholder painter covers the loading, error and fallback states, so
                // the 58dp-wide slot with its 3:4 ratio keeps one look whether or not an image
                // arrives.
                AsyncImage(
                    model = coverImageRequest,
                    contentDescription = title,
                    placeholder = placeholderPainter,
                    error = placeholderPainter,
                    fallback = placeholderPainter,
                    modifier = Modifier
                        .width(58.dp)
                        .aspectRatio(3f / 4f)
                        .clip(cardShape)
                        .then(
                            if (isDark) {
                                Modifier.shadow(
                                    elevation = 8.dp,
                                    shape = cardShape,
                                    ambientColor = colors.accent,
                                    spotColor = colors.accent,
                                )
                            } else {
                                Modifier
                            },
                        ),
                    contentScale = ContentScale.Crop,
                )
                // Weight 1 gives the text column the width left after the fixed 58dp cover and the
                // optional arrow. Long titles are therefore ellipsized instead of pushing the
                // arrow out.
                Column(
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.Center,
                ) {
                    Text(
                        text = title,
                        style = MaterialTheme.typography.titleSmall.copy(
                            fontWeight = FontWeight.SemiBold,
                        ),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                    // Null, empty and whitespace-only subtitles all skip the second line, so the
                    // row shrinks to the height of the title.
                    if (!subtitle.isNullOrBlank()) {
                        Text(
                            text = subtitle,
                            style = MaterialTheme.typography.bodySmall,
                            color = colors.textSecondary,
                        )
                    }
                }
                if (isGrouped) {
                    // The target is always 90, so the value starts at 90 and never animates. The
                    // arrow is simply drawn turned a quarter turn.
                    val accordionAngle by animateFloatAsState(
                        targetValue = 90f,
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Default.ArrowForward,
                        contentDescription = null,
                        tint = colors.textSecondary,
                        modifier = Modifier.rotate(accordionAngle),
                    )
                }
            }
        }
    }

    // Glass branch. Padding comes first, so every layer after it is drawn inside the 20dp/8dp
    // margin. The rectangular backplate is drawn first, and the rounded translucent background and
    // the rim border sit on top of it.
    if (useGlassSurface) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 8.dp)
                // Behind: frosted glass backplate
                .drawBehind {
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(
                                Color.White.copy(alpha = 0.22f),
                                colors.accent.copy(alpha = 0.10f),
                                Color.Black.copy(alpha = 0.18f),
                            ),
                        ),
                    )
                }
                // Glass background gradient
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.78f),
                            Color.White.copy(alpha = 0.68f),
                            Color.White.copy(alpha = 0.6f),
                        ),
                    ),
                    shape = shape,
                )
                // Rim light: white highlight at top fading out towards the bottom
                .border(
                    width = 1.dp,
                    brush = Brush.verticalGradient(
                        listOf(
                            Color.White.copy(alpha = 0.75f),
                            Color.White.copy(alpha = 0.28f),
                            Color.White.copy(alpha = 0.12f),
                        ),
                    ),
                    shape = shape,
                )
                // Clip after background and border so the ripple stays rounded
                .clip(shape)
                .clickable { onClick() },
        ) {
            cardContent()
        }
    } else {
        // Card branch for dark and e-ink. Zero elevation keeps it flat and the 1dp gradient border
        // draws its edge. Vertical padding here is 6dp, against 8dp in the glass branch.
        Card(
            onClick = onClick,
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 20.dp, vertical = 6.dp),
            shape = shape,
            colors = CardDefaults.cardColors(
                containerColor = cardContainerColor,
            ),
            elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
            border = if (isDark || isOled) BorderStroke(1.dp, outlineBrush) else null,
        ) {
            cardContent()
        }
    }
}
