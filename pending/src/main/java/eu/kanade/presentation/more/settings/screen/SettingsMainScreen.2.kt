/*
 * Renders one entry of the Aurora-styled settings root list as a clickable card with an icon, a
 * title and an optional subtitle. Container, border, icon and text colors all come from
 * AuroraTheme.colors, so one composable adapts to light, dark and e-ink palettes. The font flag
 * from LocalIsDefaultAppUiFont only feeds the title style. A click plays the haptic tap from
 * LocalAppHaptics and then calls the caller's onClick.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import eu.kanade.presentation.more.auroraPrimaryMenuTitleTextStyle
import eu.kanade.presentation.more.resolveAuroraMoreCardContainerColor
import eu.kanade.presentation.more.settings.AURORA_SETTINGS_CARD_SHAPE
import eu.kanade.presentation.more.settings.AURORA_SETTINGS_CARD_VERTICAL_PADDING
import eu.kanade.presentation.more.settings.auroraCardStyle
import eu.kanade.presentation.theme.AuroraTheme
import eu.kanade.presentation.theme.LocalIsDefaultAppUiFont
import eu.kanade.presentation.theme.resolveAuroraBorderColor
import tachiyomi.presentation.core.util.LocalAppHaptics

/**
 * The caller's modifier is extended, not replaced, so its modifiers come before the full width,
 * vertical padding and card styling added here; isHighlighted is passed only to auroraCardStyle.
 */
@Composable
fun AuroraMainSettingsItem(
    title: String,
    subtitle: String?,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier,
    isHighlighted: Boolean,
) {
    val colors = AuroraTheme.colors
    val isDefaultAppUiFont = LocalIsDefaultAppUiFont.current
    val haptics = LocalAppHaptics.current
    // The shape is read once so that auroraCardStyle and the Card's own shape parameter get the
    // same value.
    val shape = AURORA_SETTINGS_CARD_SHAPE
    // The haptic tap is played first, before the caller's onClick runs.
    Card(
        onClick = {
            haptics.tap()
            onClick()
        },
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AURORA_SETTINGS_CARD_VERTICAL_PADDING)
            .auroraCardStyle(colors = colors, shape = shape, isHighlighted = isHighlighted),
        shape = shape,
        // Light themes keep the card transparent; dark and e-ink themes use the Aurora container color
        colors = CardDefaults.cardColors(
            containerColor = if (!colors.isDark && !colors.isEInk) {
                Color.Transparent
            } else {
                // Reached for every dark theme and for every e-ink theme, including an e-ink
                // palette that is not dark.
                resolveAuroraMoreCardContainerColor(colors)
            },
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 0.dp),
        border = if (colors.isEInk) BorderStroke(1.dp, resolveAuroraBorderColor(colors, colors.isEInk)) else null,
    ) {
        // The row has 16dp of padding on all sides, and the Spacer below adds a further 16dp gap
        // between the 24dp icon and the text column.
        Row(modifier = Modifier.padding(16.dp)) {
            // With a null contentDescription, accessibility services treat the icon as decorative
            // and announce only the text beside it.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(24.dp),
                tint = colors.accent,
            )
            Spacer(Modifier.width(16.dp))
            Column {
                Text(
                    text = title,
                    color = colors.textPrimary,
                    style = auroraPrimaryMenuTitleTextStyle(MaterialTheme.typography.bodyLarge, isDefaultAppUiFont),
                )
                // A null, empty or whitespace-only subtitle is skipped entirely, so a title-only
                // card has no blank second line; for example "  " fails isNotBlank.
                if (subtitle != null && subtitle.isNotBlank()) {
                    Text(
                        text = subtitle,
                        color = colors.textSecondary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }
        }
    }
}
