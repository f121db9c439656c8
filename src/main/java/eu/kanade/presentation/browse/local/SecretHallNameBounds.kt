/*
 * Carries a maximum width and height, both in pixels, as one value.
 */
package eu.kanade.presentation.browse.local

data class SecretHallNameBounds(
    val maxWidthPx: Float,
    val maxHeightPx: Float,
)
