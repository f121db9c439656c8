/*
 * Holds the dp sizes used for the anime hero's primary action button.
 */
package eu.kanade.presentation.entries.anime.components.aurora

data class AnimeHeroPrimaryActionLayoutSpec(
    val heightDp: Int = 54,
    val horizontalPaddingDp: Int = 18,
)
