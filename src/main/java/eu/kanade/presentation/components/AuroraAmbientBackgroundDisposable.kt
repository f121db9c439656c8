/*
 * Compose effect result that detaches the captured observer from the owner's lifecycle when
 * dispose runs, for example when the effect leaves composition.
 */
package eu.kanade.presentation.components

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner

internal class AuroraAmbientBackgroundDisposable(
    private val lifecycleOwner: LifecycleOwner,
    private val observer: LifecycleObserver,
) : DisposableEffectResult {
    override fun dispose() {
        lifecycleOwner.lifecycle.removeObserver(observer)
    }
}
