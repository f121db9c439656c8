package eu.kanade.presentation.reader.novel

import android.webkit.ValueCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * Hands the evaluateJavascript result back to a suspended coroutine. The result string may be
 * null.
 */
internal class EvaluateJavascriptCallback<T>(
    private val continuation: CancellableContinuation<String?>,
) : ValueCallback<String> {

    override fun onReceiveValue(value: String?) {
        // The continuation may already be cancelled by the time the script result arrives
        if (continuation.isActive) {
            continuation.resume(value)
        }
    }
}
