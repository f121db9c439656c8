/*
 * Holds a palette, rank and name, and when invoked inside composition passes them unchanged to
 * SecretHallRosterRow.
 */
package eu.kanade.presentation.browse.local

import androidx.compose.runtime.Composable

class SecretHallRosterRowContent(
    private val palette: SecretHallPalette,
    private val rank: Int,
    private val name: String,
) {
    @Composable
    operator fun invoke() {
        SecretHallRosterRow(
            palette = palette,
            rank = rank,
            name = name,
        )
    }
}
