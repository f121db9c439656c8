/*
 * Provides two text composables that draw a bullet separator between inline items, one with a
 * space on each side and one without, both taking an optional modifier.
 */
package eu.kanade.presentation.entries.components

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun DotSeparatorText(modifier: Modifier = Modifier) {
    Text(text = " • ", modifier = modifier)
}

@Composable
fun DotSeparatorNoSpaceText(modifier: Modifier = Modifier) {
    Text(text = "•", modifier = modifier)
}
