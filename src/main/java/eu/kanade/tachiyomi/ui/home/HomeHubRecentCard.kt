/*
 * Defines the render-mode choice and the composable that draws one recent card, with the cover
 * above a block of two text lines. The render mode becomes a pair of alphas for the container and
 * the poster, and the device class picks the minimum height of the text block. The card's shape
 * clips both the whole card and the cover. The image request is kept per cover value, and the
 * shared placeholder painter stands in both while the cover loads and when loading fails.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import eu.kanade.presentation.components.buildAuroraCoverImageRequest
import eu.kanade.presentation.components.rememberAuroraCoverPlaceholderPainter
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.aurora.adaptive.AuroraDeviceClass
import tachiyomi.domain.entries.EntryCover

/** How the home hub draws a card of its recent rows (from the recent card mode preference). */
enum class HomeHubRecentCardRenderMode { ClassicAuroraCard, AuroraPoster }

/**
 * One card of the home hub's history and recommendation rows: the cover, the title and a progress
 * line. The classic card sets them on the theme's surface; the poster leaves the cover bare.
 */
@Composable
internal fun HomeHubRecentCard(
    renderMode: HomeHubRecentCardRenderMode,
    title: String,
    coverData: EntryCover?,
    subtitle: String,
    adaptiveClass: AuroraDeviceClass,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AuroraTheme.colors
    val context = LocalContext.current
    val placeholder = rememberAuroraCoverPlaceholderPainter()
    // Keyed on coverData, so the request is rebuilt only when the cover changes, not on every
    // recomposition.
    val request = remember(coverData) { buildAuroraCoverImageRequest(context, coverData) }
    // Phones get a 52dp minimum text block and every other device class gets 60dp; the other spec
    // values keep their defaults.
    val spec = HomeHubRecentPosterCardSpec(textBlockMinHeightDp = if (adaptiveClass == AuroraDeviceClass.Phone) 52 else 60)
    // Both modes keep the poster fully opaque. Only the card's surface differs: 1 paints the theme
    // surface behind the text, and 0 makes that background transparent so the cover stands bare.
    val surface = when (renderMode) {
        HomeHubRecentCardRenderMode.ClassicAuroraCard -> HomeHubRecentPosterSurfaceSpec(containerAlpha = 1f, posterAlpha = 1f)
        HomeHubRecentCardRenderMode.AuroraPoster -> HomeHubRecentPosterSurfaceSpec(containerAlpha = 0f, posterAlpha = 1f)
    }
    val shape = RoundedCornerShape(12.dp)
    // The clip comes before background and clickable, so the fill and the touch ripple both follow
    // the rounded corners.
    Column(
        modifier
            .clip(shape)
            .background(colors.surface.copy(alpha = surface.containerAlpha))
            .clickable(onClick = onClick),
    ) {
        // Passing the placeholder as the error image means a failed load looks the same as a cover
        // that is still loading.
        AsyncImage(
            model = request,
            contentDescription = null,
            placeholder = placeholder,
            error = placeholder,
            contentScale = ContentScale.Crop,
            modifier = Modifier.fillMaxWidth().aspectRatio(spec.posterAspectRatio).clip(shape).alpha(surface.posterAlpha),
        )
        // The minimum height keeps cards the same height when one title takes fewer lines than
        // another.
        Column(
            Modifier
                .heightIn(min = spec.textBlockMinHeightDp.dp)
                .padding(horizontal = spec.textHorizontalPaddingDp.dp)
                .padding(top = spec.textTopSpacingDp.dp),
        ) {
            Text(
                title,
                color = colors.textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
                maxLines = spec.titleMaxLines,
                overflow = TextOverflow.Ellipsis,
            )
            // The progress line is cut to one line with no ellipsis.
            Text(subtitle, color = colors.textSecondary, fontSize = 11.sp, maxLines = 1)
        }
    }
}
