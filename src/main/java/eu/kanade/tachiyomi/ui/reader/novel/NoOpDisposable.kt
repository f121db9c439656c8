/*
 * Disposal result that does nothing, for effects with no cleanup to run.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import androidx.compose.runtime.DisposableEffectResult

internal class NoOpDisposable : DisposableEffectResult {
    override fun dispose() {
    }
}
