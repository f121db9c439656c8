/*
 * Sizing for a recent poster card; every value has a default except the text block's minimum
 * height.
 */
package eu.kanade.tachiyomi.ui.home

internal data class HomeHubRecentPosterCardSpec(
    val posterAspectRatio: Float = 0.90f,
    val titleMaxLines: Int = 2,
    val textHorizontalPaddingDp: Int = 2,
    val textTopSpacingDp: Int = 8,
    val textBlockMinHeightDp: Int,
)
