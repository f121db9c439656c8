/*
 * Serves as a DisposableEffect's dispose result that unregisters the battery receiver from the
 * context. runCatching discards any exception, such as one thrown for a receiver that is not
 * registered.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope

class BatteryLevelDisposable(
    private val scope: DisposableEffectScope,
    private val context: Context,
    private val receiver: BatteryLevelReceiver,
) : DisposableEffectResult {

    override fun dispose() {
        kotlin.runCatching {
            context.unregisterReceiver(receiver)
        }
    }
}
