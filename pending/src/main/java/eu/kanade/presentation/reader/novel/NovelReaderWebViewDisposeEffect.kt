/*
 * On leaving composition, this works out a WebView chapter's percent read and reports it with a
 * total of 100, so currentIndex is the percent itself. The live WebView's value is preferred, and
 * the stored webProgressPercent state is the fallback. No force flag is passed.
 */
package eu.kanade.presentation.reader.novel

import android.webkit.WebView
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.ui.reader.novel.encodeWebScrollProgressPercent

/**
 * DisposableEffect for resolving WebView progress on dispose.
 */
internal class NovelReaderWebViewDisposeEffect(
    private val webViewInstance: MutableState<WebView?>,
    private val webProgressPercent: MutableIntState,
    private val displayRefreshHost: DisplayRefreshHost?,
    private val onReadingProgress: (Int, Int, Long) -> Unit,
    private val flashOnPageChange: State<Boolean>,
    private val eInkProfile: State<io.github.y_chaan.core.common.display.EInkProfile>,
    private val hasReportedReadingProgress: MutableState<Boolean>?,
) : DisposableEffectResult {
    override fun dispose() {
        // This is null when no WebView is held, and the elvis branch below then uses the stored
        // percent alone.
        val liveProgress = webViewInstance.value?.let { webView ->
            resolveCurrentWebViewProgressPercent(webView)
        }
        // Fall back to the last known progress when the live WebView reports zero
        val lastKnownProgress = liveProgress?.let { reported ->
            val coercedReported = reported.coerceIn(0, 100)
            // Both values are clamped to 0..100, so a live reading of 140 is reported as 100.
            val lastKnown = webProgressPercent.intValue.coerceIn(0, 100)
            // A live zero is treated as unreliable when a stored value exists. For example, live 0
            // with stored 63 reports 63, while live 0 with stored 0 reports 0. Any live value
            // above zero wins, even one lower than the stored value, such as live 20 with stored
            // 63 reporting 20.
            if (coercedReported == 0 && lastKnown > 0) lastKnown else coercedReported
        } ?: webProgressPercent.intValue.coerceIn(0, 100)
        reportReadingProgress(
            refreshHost = displayRefreshHost,
            onReadingProgress = onReadingProgress,
            flashOnPageChange = flashOnPageChange,
            eInkProfile = eInkProfile,
            hasReportedReadingProgress = hasReportedReadingProgress,
            currentIndex = lastKnownProgress,
            totalChapters = 100,
            progress = encodeWebScrollProgressPercent(lastKnownProgress),
        )
    }
}
