/*
 * Wraps three no-argument actions of the novel screen in one callable and picks the action by
 * kind. The five untyped slots mean different things for each kind. Kinds 0 and 1 launch a
 * coroutine in the given scope that opens the URL in a web view, or in a web view login, for the
 * loaded novel. Any other kind closes a dialog and promotes a pending chapter, if there is one, to
 * the confirm step.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import androidx.compose.runtime.MutableState
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.data.download.novel.NovelTranslatedDownloadFormat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * No-argument callbacks of [NovelScreen] that work on a loaded novel, chosen by [kind].
 */
class NovelScreenNoArgCallback(
    private val first: Any?,
    private val second: Any?,
    private val successState: NovelScreenModel.State.Success,
    private val third: Any?,
    private val fourth: Any?,
    private val fifth: Any?,
    private val kind: Int,
) : () -> Any? {

    /**
     * The casts are unchecked. A slot of the wrong class fails with ClassCastException at its cast
     * when invoked. The type argument of each MutableState is never checked at runtime.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                val scope = first as CoroutineScope
                val url = second as String
                val context = third as Context
                val screen = fourth as NovelScreen
                val navigator = fifth as Navigator
                scope.launch {
                    screen.openInWebView(url, successState, context, navigator)
                }
            }
            1 -> {
                val scope = first as CoroutineScope
                val url = second as String
                val context = third as Context
                val screen = fourth as NovelScreen
                val navigator = fifth as Navigator
                scope.launch {
                    screen.openWebViewLogin(url, successState, context, navigator)
                }
            }
            else -> {
                val showDialog = first as MutableState<Boolean>
                val pendingChapterId = second as MutableState<Long?>
                val chapterId = third as MutableState<Long?>
                val format = fourth as MutableState<NovelTranslatedDownloadFormat>
                val showConfirm = fifth as MutableState<Boolean>
                showDialog.value = false
                // The pending id is read before it is cleared at the end. With pending 42,
                // chapterId becomes 42, format takes the novel's translated download format and
                // the confirm opens. With null, chapterId and format keep their old values.
                val pending = pendingChapterId.value
                if (pending != null) {
                    chapterId.value = pending
                    format.value = successState.translatedDownloadFormat
                    showConfirm.value = true
                }
                pendingChapterId.value = null
            }
        }
        return Unit
    }
}
