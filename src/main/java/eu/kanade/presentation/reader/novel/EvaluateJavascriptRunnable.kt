/*
 * Runnable that starts evaluateJavascript on the given WebView with a callback that resumes the
 * continuation with the result string if it is still active.
 */
package eu.kanade.presentation.reader.novel

import android.webkit.WebView
import kotlinx.coroutines.CancellableContinuation

internal class EvaluateJavascriptRunnable(
    private val view: WebView,
    private val script: String,
    private val continuation: CancellableContinuation<String?>,
) : Runnable {

    override fun run() {
        view.evaluateJavascript(script, EvaluateJavascriptCallback<Unit>(continuation))
    }
}
