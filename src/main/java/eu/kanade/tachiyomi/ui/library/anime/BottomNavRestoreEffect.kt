/*
 * Returned from a Compose DisposableEffect, so that when the effect leaves composition or
 * restarts, the bottom navigation is made visible again.
 */
package eu.kanade.tachiyomi.ui.library.anime

import androidx.compose.runtime.DisposableEffectResult
import eu.kanade.presentation.util.BottomNavVisibilityController

internal class BottomNavRestoreEffect(private val bottomNavVisibilityController: BottomNavVisibilityController) :
    DisposableEffectResult {
    override fun dispose() {
        bottomNavVisibilityController.isVisible = true
    }
}
