/*
 * Groups the fixed data for one exclusive theme: its AppTheme, two text resources, an accent color
 * and an optional riddle.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.ui.graphics.Color
import dev.icerock.moko.resources.StringResource
import eu.kanade.domain.ui.model.AppTheme

internal data class TreasuryExclusiveThemeSpec(
    val theme: AppTheme,
    val rarity: StringResource,
    val tagline: StringResource,
    val accentColor: Color,
    val lockedRiddle: StringResource?,
)
