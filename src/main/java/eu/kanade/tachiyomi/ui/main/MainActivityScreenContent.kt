/*
 * Shows the navigator's current screen, with a fade between screens, inside the padding left after
 * the banners above it.
 */
package eu.kanade.tachiyomi.ui.main

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import cafe.adriel.voyager.navigator.Navigator
import cafe.adriel.voyager.transitions.FadeTransition

/** The navigator's current screen below the banners; the padding it takes is consumed. */
@Composable
internal fun MainActivityScreenContent(
    navigator: Navigator,
    activity: MainActivity,
    contentPadding: PaddingValues,
) {
    // The padding is applied and also consumed, so screens inside do not apply these insets a
    // second time.
    Box(
        modifier = Modifier
            .padding(contentPadding)
            .consumeWindowInsets(contentPadding),
    ) {
        FadeTransition(navigator)
    }
}
