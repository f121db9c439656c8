package eu.kanade.presentation.reader.novel

import android.view.View
import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.ViewCompat

private class NovelReaderKeyListenerDisposable(
    private val view: View,
    private val listener: ViewCompat.OnUnhandledKeyEventListenerCompat,
) : DisposableEffectResult {
    /**
     * Clears both the view's key listener and its unhandled-key listener when the effect leaves
     * composition.
     */
    override fun dispose() {
        view.setOnKeyListener(null)
        // Also drops the view from the pre-API 28 unhandled key event bookkeeping once it has no listeners left.
        ViewCompat.removeOnUnhandledKeyEventListener(view, listener)
    }
}
