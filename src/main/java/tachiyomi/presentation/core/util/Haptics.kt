/*
 * Provides an AppHaptics instance to a Compose subtree through a composition local. Readers
 * outside any provider get NoOpAppHaptics. AppHapticsProvider builds AppHapticsImpl from the
 * platform haptic feedback, the chosen mode and the vibration flag.
 */
package tachiyomi.presentation.core.util

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalHapticFeedback

val LocalAppHaptics = staticCompositionLocalOf<AppHaptics> { NoOpAppHaptics }

@Composable
fun AppHapticsProvider(
    hapticMode: HapticFeedbackMode,
    vibrationOnly: Boolean,
    content: @Composable () -> Unit,
) {
    val hapticFeedback = LocalHapticFeedback.current
    // Keyed on all three inputs, so a new instance is built only when one of them changes.
    val appHaptics = remember(hapticFeedback, hapticMode, vibrationOnly) {
        AppHapticsImpl(hapticFeedback, hapticMode, vibrationOnly)
    }
    CompositionLocalProvider(LocalAppHaptics provides appHaptics) {
        content()
    }
}
