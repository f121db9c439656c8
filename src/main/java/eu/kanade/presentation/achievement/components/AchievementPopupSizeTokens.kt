package eu.kanade.presentation.achievement.components

import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

/**
 * Centralized size tokens for achievement unlock and group reward popups.
 */
internal object AchievementPopupSizeTokens {
    
    // ============================================
    // CONTAINER BASE VALUES
    // ============================================
    
    /** Outer horizontal padding */
    const val groupOuterHorizontalPadding = 12f
    
    /** Outer vertical padding */
    const val groupOuterVerticalPadding = 6f
    
    /** Container corner radius */
    const val groupContainerCornerRadius = 15f
    
    /** Shadow elevation */
    const val groupShadowElevation = 15f
    
    /** Shadow elevation in pixels */
    const val groupShadowElevationPx = 15f
    
    /** Border width */
    const val groupBorderWidth = 1.5f
    
    /** Content padding */
    const val groupContentPadding = 15f
    
    /** Spacing between row elements */
    const val groupRowSpacing = 12f
    
    // ============================================
    // ICON SIZES
    // ============================================
    
    /** Group icon container size */
    const val groupIconSize = 42f
    
    /** Individual stacked circle size */
    const val groupStackedCircleSize = 36f
    
    /** Stacked circle offset */
    const val groupStackedCircleOffset = 3f
    
    /** Main icon container size (without badge) */
    const val groupMainIconContainerSize = 39f
    
    /** Main icon size */
    const val groupMainIconSize = 24f
    
    /** Count badge size */
    const val groupCountBadgeSize = 18f
    
    /** Count badge offset from main circle */
    const val groupCountBadgeOffset = 1.5f
    
    /** Count badge border */
    const val groupCountBadgeBorder = 1.125f
    
    // ============================================
    // TYPOGRAPHY SIZES
    // ============================================
    
    /** Count text size */
    val groupCountTextSize = scaledSp(12f)
    
    /** Group header font size */
    val groupHeaderFontSize = scaledSp(12f)
    
    /** Header letter spacing */
    val groupHeaderLetterSpacing = scaledSp(1.5f)
    
    /** Middle text font size */
    val groupMiddleFontSize = scaledSp(18f)
    
    /** +points font size */
    val groupPointsFontSize = scaledSp(14f)
    
    /** Spacing between text sections */
    const val groupSectionSpacing = 3f
    
    /** Spacing within the points row */
    const val groupPointsRowSpacing = 3f
    
    /** Arrow size */
    const val groupArrowSize = 24f
    
    // ============================================
    // UNLOCK POPUP TYPOGRAPHY
    // ============================================
    
    /** Unlock label font size for rare achievements */
    val unlockLabelRareFontSize = scaledSp(12f)
    
    /** Unlock label font size for normal achievements */
    val unlockLabelNormalFontSize = scaledSp(11f)
    
    /** Unlock label letter spacing for rare achievements */
    val unlockLabelRareLetterSpacing = scaledSp(2f)
    
    /** Unlock label letter spacing for normal achievements */
    val unlockLabelNormalLetterSpacing = scaledSp(1.5f)
    
    /** Title font size for rare achievements */
    val unlockTitleRareFontSize = scaledSp(20f)
    
    /** Title font size for normal achievements */
    val unlockTitleNormalFontSize = scaledSp(18f)
    
    /** Description font size */
    val unlockDescriptionFontSize = scaledSp(12f)
    
    /** Points text font size for rare achievements */
    val unlockPointsRareFontSize = scaledSp(14f)
    
    /** Points text font size for normal achievements */
    val unlockPointsNormalFontSize = scaledSp(13f)

    /** Converts a base size to sp, scaled down to three quarters */
    fun scaledSp(value: Float): TextUnit = (value * 0.75f).sp
}
