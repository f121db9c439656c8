/*
 * Drives the novel reader's WebView through each chapter page load. When the page finishes
 * loading, it injects reader CSS built from settings captured when the client was created, records
 * a fingerprint of those settings, runs the user's custom JavaScript, then either restores the
 * saved scroll percentage or reads the current one before revealing the page. It talks to the
 * surrounding screen only through the Compose state holders and callbacks passed in. Requests for
 * background images, reader fonts and plugin images are answered locally; all other requests get
 * the default WebView handling.
 */
package eu.kanade.presentation.reader.novel

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color

import eu.kanade.presentation.reader.DisplayRefreshHost
import eu.kanade.tachiyomi.source.novel.NovelPluginImage
import eu.kanade.tachiyomi.source.novel.NovelPluginImageResolver
import eu.kanade.tachiyomi.ui.reader.novel.encodeWebScrollProgressPercent
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderAppearanceMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundTexture

import java.io.ByteArrayInputStream

/**
 * Every styling value is fixed at construction, so a settings change only reaches pages through a
 * new client or through code outside this class.
 */
private class FactoryWebViewClient(private val factoryShouldEarlyReveal: Boolean, private val shouldHideWebViewUntilReveal: Boolean, private val context: Context, private val backgroundSelection: ReaderBackgroundSelection, private val selectedReaderFont: NovelReaderFontOption, private val initialFontFaceCss: String, private val initialPaddingTop: Int, private val initialPaddingBottom: Int, private val initialPaddingHorizontal: Int, private val successState: NovelReaderScreenModel.State.Success, private val initialCssTextAlign: String, private val initialCssFirstLineIndent: String, private val textColor: Color, private val textBackground: Color, private val appearanceMode: NovelReaderAppearanceMode, private val activeBackgroundTexture: NovelReaderBackgroundTexture, private val activeOledEdgeGradient: Boolean, private val isDarkTheme: Boolean, private val isBackgroundMode: Boolean, private val backgroundModeWebImageUrl: String?, private val initialSelectedFontFamily: String?, private val initialTextShadowCss: String?, private val backgroundModeIdentity: String?, private val webViewPageReadyForAutoScrollDelegate: MutableState<Boolean>, private val appliedWebCssFingerprintDelegate: MutableState<String>, private val shouldRestoreWebScrollDelegate: MutableState<Boolean>, private val webProgressPercentDelegate: MutableIntState, private val webAutoScrollNearEndDelegate: MutableState<Boolean>, private val displayRefreshHost: DisplayRefreshHost, private val onReadingProgress: (Int, Int, Long) -> Unit, private val flashOnPageChangeDelegate: State<Boolean>, private val eInkProfileDelegate: State<Any>, private val hasReportedReadingProgressDelegate: MutableState<Boolean>) : WebViewClient() {
    // Never reset, so at most one early reveal happens per client instance, even if later loads
    // commit.
    private var hasEarlyRevealedPage = false
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        // Early reveal is optional; without it, the page is revealed only at the end of
        // onPageFinished.
        if (factoryShouldEarlyReveal && !hasEarlyRevealedPage) {
            hasEarlyRevealedPage = true
            view?.revealReaderDocumentAndWebView(shouldHideWebViewUntilReveal)
        }
    }

    override fun onPageFinished(
        view: WebView?,
        url: String?,
    ) {
        // Set before any styling or restore, and never set back to false here.
        webViewPageReadyForAutoScrollDelegate.value = true
        // The OLED edge gradient applies only in dark theme, and the background image URL is
        // passed only in background mode.
        view?.applyReaderCss(
            fontFaceCss = initialFontFaceCss,
            paddingTop = initialPaddingTop,
            paddingBottom = initialPaddingBottom,
            paddingHorizontal = initialPaddingHorizontal,
            fontSize = successState.readerSettings.fontSize,
            lineHeight = successState.readerSettings.lineHeight,
            paragraphSpacing = successState.readerSettings.paragraphSpacing,
            textAlign = initialCssTextAlign,
            textIndent = initialCssFirstLineIndent,
            textColorHex = colorToCssHex(textColor),
            bgColorHex = colorToCssHex(textBackground),
            appearanceMode = appearanceMode,
            backgroundTexture = activeBackgroundTexture,
            oledEdgeGradient = activeOledEdgeGradient && isDarkTheme,
            backgroundImageUrl = if (isBackgroundMode) backgroundModeWebImageUrl else null,
            fontFamily = initialSelectedFontFamily,
            customCss = successState.readerSettings.customCSS,
            textShadow = initialTextShadowCss,
            forceBold = successState.readerSettings.forceBoldText,
            forceItalic = successState.readerSettings.forceItalicText,
            bionicReading = successState.readerSettings.bionicReading,
        )
        // Uses the same inputs as the CSS above, plus the chapter id, and takes the background
        // identity instead of its URL. Font-face CSS and bionic reading are not inputs, so
        // changing only those leaves the fingerprint unchanged.
        appliedWebCssFingerprintDelegate.value = buildWebReaderCssFingerprint(
            chapterId = successState.chapter.id,
            paddingTop = initialPaddingTop,
            paddingBottom = initialPaddingBottom,
            paddingHorizontal = initialPaddingHorizontal,
            fontSize = successState.readerSettings.fontSize,
            lineHeight = successState.readerSettings.lineHeight,
            paragraphSpacing = successState.readerSettings.paragraphSpacing,
            textAlign = initialCssTextAlign,
            textIndent = initialCssFirstLineIndent,
            textColorHex = colorToCssHex(textColor),
            bgColorHex = colorToCssHex(textBackground),
            appearanceMode = appearanceMode,
            backgroundTexture = activeBackgroundTexture,
            oledEdgeGradient = activeOledEdgeGradient && isDarkTheme,
            backgroundImageIdentity = backgroundModeIdentity.takeIf { isBackgroundMode },
            fontFamily = initialSelectedFontFamily,
            customCss = successState.readerSettings.customCSS,
            textShadow = initialTextShadowCss,
            forceBold = successState.readerSettings.forceBoldText,
            forceItalic = successState.readerSettings.forceItalicText,
        )
        // Wrapping the script in an immediately invoked function keeps its top-level declarations
        // local to each run. An empty script is skipped, and the result is ignored.
        if (successState.readerSettings.customJS.isNotEmpty()) {
            view?.evaluateJavascript(
                """
                                        (function() {
                                            ${successState.readerSettings.customJS}
                                        })();
                                            """.trimIndent(),
                null,
            )
        }
        // The saved percent is clamped first, so a stored 130 restores to 100 and a stored -5
        // restores to 0.
        if (shouldRestoreWebScrollDelegate.value) {
            view?.restoreWebViewScroll(
                successState.progress.lastSavedWebProgressPercent.coerceIn(0, 100),
                onRestoreComplete = { restored ->
                    // Keep retrying the restore on later loads until it has succeeded once
                    shouldRestoreWebScrollDelegate.value = !restored
                    if (restored) {
                        // Reads the position actually reached after restoring. Reporting only when
                        // it differs from the held percent avoids sending the same value twice.
                        val restoredPercent = view.resolveCurrentWebViewProgressPercent(null)
                        if (restoredPercent != webProgressPercentDelegate.intValue) {
                            webProgressPercentDelegate.intValue = restoredPercent
                            // True only at exactly 100 percent, so 99 still counts as not near the
                            // end.
                            webAutoScrollNearEndDelegate.value = restoredPercent >= 100
                            // Web progress is reported as a percentage dressed as chapter indices.
                            // For example, 42 is sent as index 42 of 100, with progress set to the
                            // encoded form of 42.
                            reportReadingProgress(
                                displayRefreshHost,
                                onReadingProgress,
                                flashOnPageChangeDelegate,
                                eInkProfileDelegate,
                                hasReportedReadingProgressDelegate,
                                currentChapterIndex = restoredPercent,
                                totalChapters = 100,
                                progress = restoredPercent.encodeWebScrollProgressPercent(),
                            )
                        }
                    }
                    view.revealReaderDocumentAndWebView(shouldHideWebViewUntilReveal)
                },
            )
        } else {
            // With a null view, this falls back to the held percent, so the comparison below fails
            // and nothing is reported.
            val currentPercent = view?.resolveCurrentWebViewProgressPercent(null)
                ?: webProgressPercentDelegate.intValue
            // Same change-only rule as the restore path, applied to wherever the page loaded.
            if (currentPercent != webProgressPercentDelegate.intValue) {
                webProgressPercentDelegate.intValue = currentPercent
                webAutoScrollNearEndDelegate.value = currentPercent >= 100
                reportReadingProgress(
                    displayRefreshHost,
                    onReadingProgress,
                    flashOnPageChangeDelegate,
                    eInkProfileDelegate,
                    hasReportedReadingProgressDelegate,
                    currentChapterIndex = currentPercent,
                    totalChapters = 100,
                    progress = currentPercent.encodeWebScrollProgressPercent(),
                )
            }
            // On this path the reveal happens right after the progress check. On the restore path
            // it happens inside the callback, whether or not the restore succeeded.
            view?.revealReaderDocumentAndWebView(shouldHideWebViewUntilReveal)
        }
    }

    override fun shouldInterceptRequest(
        view: WebView?,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        // A null request or URL becomes an empty string, which still goes through every resolver
        // below.
        val requestUrl = request?.url?.toString().orEmpty()
        // The resolvers run in a fixed order (background, then font, then plugin image), and the
        // first non-null response is returned.
        resolveReaderBackgroundWebResourceResponse(
            url = requestUrl,
            context = context,
            backgroundSelection = backgroundSelection,
        )?.let { return it }
        resolveReaderFontWebResourceResponse(requestUrl, selectedReaderFont)?.let { return it }
        // Unsupported URLs fall through to the default WebViewClient behaviour, which lets the
        // WebView load the URL itself.
        if (!NovelPluginImage.isSupported(requestUrl)) {
            return super.shouldInterceptRequest(view, request)
        }
        // WebView calls this method off the UI thread, so the blocking resolve stalls only that
        // request. A null payload also falls back to default loading.
        val payload = NovelPluginImageResolver.resolveBlocking(requestUrl)
            ?: return super.shouldInterceptRequest(view, request)
        // The charset is null and the whole image is served from bytes held in memory.
        return WebResourceResponse(
            payload.mimeType,
            null,
            ByteArrayInputStream(payload.bytes),
        )
    }
}
