/*
 * Draws a close icon button for the library search; a tap plays haptic feedback, collapses search
 * by setting the shared expanded flag to false, then calls the clear callback.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import eu.kanade.presentation.theme.AuroraColors
import tachiyomi.presentation.core.util.AppHaptics

@Composable
private fun AnimeLibraryTabIconButton(
    haptics: AppHaptics,
    isSearchExpanded: MutableState<Boolean>,
    onSearchClear: () -> Unit,
    colors: AuroraColors,
) {
    // The click lambda is remembered per haptics, state and callback, so recomposition reuses one
    // instance until one of them changes.
    IconButton(onClick = remember(haptics, isSearchExpanded, onSearchClear) {
                {
                    haptics.tap()
                    isSearchExpanded.value = false
                    onSearchClear()
                }
            }) {
        // No content description is given, so accessibility services get no label here.
        Icon(
            imageVector = Icons.Outlined.Close,
            contentDescription = null,
            tint = colors.textSecondary,
        )
    }
}
