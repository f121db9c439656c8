/*
 * Pairs a font size in sp with a letter spacing in sp.
 */
package eu.kanade.presentation.browse.local

data class SecretHallNameStyleCandidate(
    val fontSizeSp: Int,
    val letterSpacingSp: Float,
)
