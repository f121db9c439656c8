package eu.kanade.presentation.webview

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState

/**
 * Marks the web view as inactive once it leaves the composition.
 */
internal fun DisposableEffectScope.deactivateOnDispose(isActive: MutableState<Boolean>): DisposableEffectResult =
    onDispose {
        // Runs when the effect leaves the composition or its keys change, clearing the flag either
        // way.
        isActive.value = false
    }
