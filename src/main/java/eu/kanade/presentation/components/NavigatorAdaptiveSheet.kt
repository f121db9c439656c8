/*
 * Opens a Material modal bottom sheet that hosts a new Voyager navigator rooted at the given
 * screen, so screens pushed inside it stay within the sheet; a dismiss calls onDismissRequest.
 */
package eu.kanade.presentation.components

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import cafe.adriel.voyager.core.screen.Screen
import cafe.adriel.voyager.navigator.Navigator

/** A bottom sheet holding its own navigator that starts at [screen]. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NavigatorAdaptiveSheet(
    screen: Screen,
    enableSwipeDismiss: (Navigator) -> Boolean = { true },
    onDismissRequest: () -> Unit,
) {
    ModalBottomSheet(onDismissRequest = onDismissRequest) {
        Navigator(screen = screen)
    }
}
