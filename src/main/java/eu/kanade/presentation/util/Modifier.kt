package eu.kanade.presentation.util

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * A list row's placement animation while the list is fast-scrolled. Rows are placed without
 * animation for now, so this returns the modifier unchanged.
 */
@Composable
fun Modifier.animateItemFastScroll(): Modifier = this
