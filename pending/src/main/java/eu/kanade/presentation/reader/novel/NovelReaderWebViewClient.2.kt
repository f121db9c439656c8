/*
 * Styles a novel chapter shown in a WebView once it loads, brings the reader back to the saved
 * scroll position, reports reading progress, and serves some resources without going to the
 * network. Control goes onPageCommitVisible, which can reveal the page early, then onPageFinished,
 * which applies CSS, runs the user's script, and then either restores scroll or reads the current
 * position before revealing the view. State is shared with the caller through Compose MutableState
 * holders passed in, which this client writes. For each resource load, shouldInterceptRequest
 * tries the reader background, then the reader font, then plugin images, and otherwise lets the
 * WebView load normally.
 */
package eu.kanade.presentation.reader.novel

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.source.novel.NovelPluginImage
import eu.kanade.tachiyomi.source.novel.NovelPluginImageResolver
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.encodeWebScrollProgressPercent
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture
import java.io.ByteArrayInputStream

/**
 * Every styling value is fixed when the client is built, so new settings only reach the page
 * through a new client instance.
 */
internal class NovelReaderWebViewClient(
    private val shouldEarlyRevealWebView: Boolean,
    private val shouldHideWebViewUntilReveal: Boolean,
    private val webView: WebView,
    private val backgroundSelection: ReaderBackgroundSelection?,
    private val selectedReaderFont: NovelReaderFontOption,
    private val fontFaceCss: String,
    private val paddingTop: Int,
    private val paddingBottom: Int,
    private val paddingHorizontal: Int,
    private val currentFontSize: Int,
    private val currentLineHeight: Float,
    private val state: NovelReaderScreenModel.State.Success,
    private val cssTextAlign: String,
    private val cssFirstLineIndent: String,
    private val currentTextColorCss: String,
    private val currentBackgroundCss: String,
    private val appearanceMode: NovelReaderAppearanceMode,
    private val activeBackgroundTexture: NovelReaderBackgroundTexture,
    private val activeOledEdgeGradient: Boolean,
    private val isDarkTheme: Boolean,
    private val isBackgroundMode: Boolean,
    private val backgroundModeWebImageUrl: String,
    private val selectedFontFamily: String,
    private val currentCustomCss: String,
    private val currentTextShadowCss: String,
    private val styleFingerprint: String,
    private val currentCustomJs: String,
    private val currentRestoreProgress: Int,
    private val webViewPageReadyForAutoScroll: MutableState<Boolean>,
    private val appliedWebCssFingerprint: MutableState<String?>,
    private val shouldRestoreWebScroll: MutableState<Boolean>,
    private val webProgressPercent: MutableIntState,
    private val displayRefreshHost: DisplayRefreshHost?,
    private val onReadingProgress: (Int, Int, Long) -> Unit,
    private val flashOnPageChange: State<Boolean>,
    private val eInkProfile: State<EInkProfile?>,
    private val hasReportedReadingProgress: MutableState<Boolean>,
) : WebViewClient() {
    // Belongs to this client instance, so the early reveal fires at most once per client even if
    // the page commits again.
    private var hasEarlyRevealedPage = false

    // Reveals the document once, as soon as the first frame is committed
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // Skips the early reveal when the caller disabled it or it already ran, so the reveal in
        // onPageFinished then shows the view.
        if (!shouldEarlyRevealWebView || hasEarlyRevealedPage) return
        hasEarlyRevealedPage = true
        view?.revealReaderDocumentAndWebView(shouldHideWebViewUntilReveal)
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        // Set first so auto-scroll may start even if a later step returns early on a null view.
        webViewPageReadyForAutoScroll.value = true
        view?.applyReaderCss(
            fontFaceCss = fontFaceCss,
            paddingTop = paddingTop,
            paddingBottom = paddingBottom,
            paddingHorizontal = paddingHorizontal,
            fontSizePx = currentFontSize,
            lineHeight = currentLineHeight,
            paragraphSpacing = state.readerSettings.paragraphSpacing,
            textAlignCss = cssTextAlign,
            firstLineIndentCss = cssFirstLineIndent,
            textColorCss = currentTextColorCss,
            backgroundColorCss = currentBackgroundCss,
            appearanceMode = appearanceMode,
            backgroundTexture = activeBackgroundTexture,
            oledEdgeGradient = activeOledEdgeGradient && isDarkTheme,
            customBackgroundUrl = backgroundModeWebImageUrl.takeIf { isBackgroundMode },
            selectedFont = selectedFontFamily,
            customCss = currentCustomCss,
            textShadowCss = currentTextShadowCss,
            forceBold = state.readerSettings.forceBoldText,
            forceItalic = state.readerSettings.forceItalicText,
            bionicReading = state.readerSettings.bionicReading,
        )
        // Stores which style fingerprint the page now carries, so the caller can compare it with
        // the current settings.
        appliedWebCssFingerprint.value = styleFingerprint
        if (currentCustomJs.isNotEmpty()) {
            // Wrapping the user script in an immediately invoked function keeps its top-level var
            // and function declarations local, so they cannot clash with page globals.
            view?.evaluateJavascript(
                """
                                        (function() {
                                            $currentCustomJs
                                        })();
                                            """.trimIndent(),
                null,
            )
        }
        if (shouldRestoreWebScroll.value) {
            // With a null view the flag stays true and nothing is revealed, so a later page finish
            // tries the restore again.
            val restoreTarget = view ?: return
            // The callback runs asynchronously; if the restore fails, the flag stays true so the
            // next page finish retries it.
            restoreTarget.restoreWebViewScroll(currentRestoreProgress) { restored ->
                shouldRestoreWebScroll.value = !restored
                if (restored) {
                    val restoredProgress = restoreTarget.resolveCurrentWebViewProgressPercent(null)
                    // Reports only a real change: if 40 was saved and the page restores to 40,
                    // nothing is reported again.
                    if (restoredProgress != webProgressPercent.intValue) {
                        webProgressPercent.intValue = restoredProgress
                        // Passes the percent as the position and 100 as the total, with the same
                        // percent encoded as the third argument.
                        reportReadingProgress(
                            displayRefreshHost,
                            onReadingProgress,
                            flashOnPageChange,
                            eInkProfile,
                            hasReportedReadingProgress,
                            restoredProgress,
                            100,
                            encodeWebScrollProgressPercent(restoredProgress),
                        )
                    }
                }
                // Reveals the view whether or not the restore succeeded, so a failed restore does
                // not leave the page hidden.
                restoreTarget.revealReaderDocumentAndWebView(shouldHideWebViewUntilReveal)
            }
        } else {
            // With a null view this falls back to the stored value, so the comparison below is
            // false and nothing is reported.
            val updatedProgress = view?.resolveCurrentWebViewProgressPercent(null) ?: webProgressPercent.intValue
            if (updatedProgress != webProgressPercent.intValue) {
                webProgressPercent.intValue = updatedProgress
                reportReadingProgress(
                    displayRefreshHost,
                    onReadingProgress,
                    flashOnPageChange,
                    eInkProfile,
                    hasReportedReadingProgress,
                    updatedProgress,
                    100,
                    encodeWebScrollProgressPercent(updatedProgress),
                )
            }
            view?.revealReaderDocumentAndWebView(shouldHideWebViewUntilReveal)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        // A null request or URL becomes an empty string, which the resolvers below get to handle.
        val requestUrl = request?.url?.toString().orEmpty()
        // The order matters: a URL matched by the background resolver is never offered to the font
        // or plugin image resolvers.
        resolveReaderBackgroundWebResourceResponse(
            url = requestUrl,
            context = webView.context,
            backgroundSelection = backgroundSelection,
        )?.let { return it }
        resolveReaderFontWebResourceResponse(
            url = requestUrl,
            selectedFont = selectedReaderFont,
        )?.let { return it }
        // URLs that no resolver and the plugin image check accept go to the WebView's default
        // loading.
        if (!NovelPluginImage.isSupported(requestUrl)) {
            return super.shouldInterceptRequest(view, request)
        }

        // WebView calls this method off the UI thread, so a blocking resolve stalls only this
        // resource; a null result falls back to default loading.
        val payload = NovelPluginImageResolver.resolveBlocking(requestUrl)
            ?: return super.shouldInterceptRequest(view, request)
        // The encoding is null because the payload is binary image data described only by its MIME
        // type.
        return WebResourceResponse(
            payload.mimeType,
            null,
            ByteArrayInputStream(payload.bytes),
        )
    }
}
