/*
 * Returns a DisposableEffect result whose dispose picks a handler by classId: 0 selects one
 * handler, and any other value selects the second.
 */
package androidx.compose.animation.core

import androidx.compose.runtime.DisposableEffectResult

// DisposableEffect result whose dispose does nothing
class AnimateToDisposableEffect(
    private val classId: Int
) : DisposableEffectResult {
    override fun dispose() {
        when (classId) {
            0 -> disposeAnimateToLambda()
            else -> disposePopupInlined()
        }
    }

    private fun disposeAnimateToLambda() {}
    private fun disposePopupInlined() {}
}
