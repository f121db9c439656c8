/*
 * Decides, once per hint key, whether to show a snackbar that suggests a WebView login for the
 * novel's source, and runs the login action if the user taps it. The caller passes a key computed
 * from an earlier state snapshot, plus two MutableState holders that persist between runs: one
 * holds the last key evaluated and the other the last key shown. After a short wait the live state
 * is read again and the key is recomputed with resolveNovelNeedsWebViewLoginHint and
 * resolveNovelWebViewLoginHintKey. The hint appears only if that key still matches and has not
 * been shown before.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import android.content.Context
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.MutableState
import com.tadami.aurora.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import logcat.LogPriority
import logcat.logcat

/**
 * A null webViewLoginHintKey means no hint is wanted. openInWebViewAction is only checked for
 * presence, while openWebViewLoginAction is what the snackbar action runs.
 */
internal class NovelScreenLoginHintEffect(
    private val webViewLoginHintKey: String?,
    private val screenModel: NovelScreenModel,
    private val openInWebViewAction: (() -> Unit)?,
    private val context: Context,
    private val openWebViewLoginAction: (() -> Unit)?,
    private val lastEvaluatedWebViewLoginHintKey: MutableState<String?>,
    private val successState: NovelScreenModel.State.Success,
    private val lastShownWebViewLoginHintKey: MutableState<String?>,
) {
    suspend fun execute(scope: CoroutineScope) {
        // A call with the same key as the last evaluated one does nothing, so an unchanged key
        // does not restart the check.
        if (lastEvaluatedWebViewLoginHintKey.value == webViewLoginHintKey) return
        // This is recorded before any suspension, so a second call with the same key during the
        // delay returns at once.
        lastEvaluatedWebViewLoginHintKey.value = webViewLoginHintKey
        if (webViewLoginHintKey == null) {
            scope.logcat(LogPriority.VERBOSE) {
                "Novel login hint skipped id=${successState.novel.id} " +
                    "source=${successState.source.name} needsHint=false " +
                    "chapters=${successState.chapters.size} " +
                    "initialized=${successState.novel.initialized} " +
                    "descBlank=${successState.novel.description.isNullOrBlank()}"
            }
            // Clearing the shown key lets a later non-null key show even if it equals one shown
            // earlier.
            lastShownWebViewLoginHintKey.value = null
            return
        }
        // A key that was already shown is never shown again until the shown key is cleared.
        if (lastShownWebViewLoginHintKey.value == webViewLoginHintKey) {
            scope.logcat(LogPriority.VERBOSE) {
                "Novel login hint suppressed duplicate id=${successState.novel.id} key=$webViewLoginHintKey"
            }
            return
        }

        // Let the state settle before deciding whether the hint is still needed
        delay(300)
        // If the live state is no longer Success after the wait, nothing is shown.
        val stableState = screenModel.state.value as? NovelScreenModel.State.Success
        if (stableState == null) {
            scope.logcat(LogPriority.VERBOSE) {
                "Novel login hint skipped after stabilization id=${successState.novel.id} " +
                    "source=${successState.source.name} reason=state-not-success"
            }
            return
        }
        // The need is recomputed from the settled state, because a refresh in progress or a
        // completed chapter refresh can change the answer.
        val stableNeedsHint = resolveNovelNeedsWebViewLoginHint(
            novel = stableState.novel,
            source = stableState.source,
            chapterCount = stableState.chapters.size,
            openInWebViewAvailable = openInWebViewAction != null,
            isRefreshingData = stableState.isRefreshingData,
            hasCompletedChapterRefresh = stableState.hasCompletedChapterRefresh,
        )
        // The key is built from the settled novel id, chapter count and description, so new
        // chapters or a filled description can turn it null or different.
        val stableKey = resolveNovelWebViewLoginHintKey(
            novelId = stableState.novel.id,
            chapterCount = stableState.chapters.size,
            description = stableState.novel.description,
            needsHint = stableNeedsHint,
        )
        if (stableKey == null) {
            scope.logcat(LogPriority.VERBOSE) {
                "Novel login hint skipped after stabilization id=${successState.novel.id} " +
                    "source=${successState.source.name} reason=state-updated " +
                    "chapters=${stableState.chapters.size} initialized=${stableState.novel.initialized} " +
                    "descBlank=${stableState.novel.description.isNullOrBlank()}"
            }
            // As with the null-key path, forgetting the shown key lets a later hint appear again.
            lastShownWebViewLoginHintKey.value = null
            return
        }
        // A different non-null key means the state has moved on. This run stops and leaves the
        // shown key unchanged.
        if (stableKey != webViewLoginHintKey) {
            scope.logcat(LogPriority.VERBOSE) {
                "Novel login hint skipped after stabilization id=${successState.novel.id} " +
                    "source=${successState.source.name} reason=key-changed oldKey=$webViewLoginHintKey newKey=$stableKey"
            }
            return
        }
        if (lastShownWebViewLoginHintKey.value == stableKey) {
            scope.logcat(LogPriority.VERBOSE) {
                "Novel login hint suppressed duplicate after stabilization " +
                    "id=${successState.novel.id} key=$stableKey"
            }
            return
        }

        // The key is marked as shown before the suspending snackbar call, so an overlapping run
        // with the same key sees it as a duplicate.
        lastShownWebViewLoginHintKey.value = stableKey
        scope.logcat(LogPriority.VERBOSE) {
            "Showing novel login hint " +
                "id=${stableState.novel.id} source=${stableState.source.name} url=${stableState.novel.url}"
        }
        // showSnackbar suspends until the snackbar is dismissed, times out or its action is
        // tapped. Every backslash in both localized strings is replaced with a double quote.
        val snackbarResult = screenModel.snackbarHostState.showSnackbar(
            message = context.resources.getString(
                R.string.login_title,
                stableState.source.name,
            ).replace("\\", "\""),
            actionLabel = context.resources
                .getString(R.string.action_open_in_web_view)
                .replace("\\", "\""),
            withDismissAction = true,
            duration = SnackbarDuration.Long,
        )
        scope.logcat(LogPriority.VERBOSE) {
            "Novel login hint result id=${stableState.novel.id} source=${stableState.source.name} " +
                "result=$snackbarResult"
        }
        // Only a tap on the action opens the login; a dismissal or timeout ends the run.
        if (snackbarResult == SnackbarResult.ActionPerformed) {
            openWebViewLoginAction?.invoke()
        }
    }
}
