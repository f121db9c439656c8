package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/** Why a renderer switch can't be changed now. */
enum class RendererSettingDisableReason {
    PAGE_MODE,
    WEBVIEW,
    BIONIC,
}

/** Which renderer switches can be changed, and why not (null: it can). */
data class RendererSettingsAvailability(
    val preferWebViewReason: RendererSettingDisableReason?,
    val richNativeReason: RendererSettingDisableReason?,
) {
    val preferWebViewEnabled: Boolean get() = preferWebViewReason == null
    val richNativeEnabled: Boolean get() = richNativeReason == null
}

/**
 * The WebView renderer is only used in scroll mode; the rich native renderer neither under the
 * WebView renderer nor with bionic reading, which it can't draw.
 */
fun rendererSettingsAvailability(
    isPageMode: Boolean,
    isWebView: Boolean,
    bionicReading: Boolean,
): RendererSettingsAvailability = RendererSettingsAvailability(
    preferWebViewReason = RendererSettingDisableReason.PAGE_MODE.takeIf { isPageMode },
    richNativeReason = when {
        isPageMode -> RendererSettingDisableReason.PAGE_MODE
        isWebView -> RendererSettingDisableReason.WEBVIEW
        bionicReading -> RendererSettingDisableReason.BIONIC
        else -> null
    },
)

/** [base] with the reason a renderer switch is off on its own line. */
@Composable
fun rendererSubtitle(base: String, reason: RendererSettingDisableReason?): String {
    val availabilitySummary = when (reason) {
        null -> null
        RendererSettingDisableReason.PAGE_MODE -> stringResource(AYMR.strings.novel_reader_renderer_disabled_page_mode_summary)
        RendererSettingDisableReason.WEBVIEW -> stringResource(AYMR.strings.novel_reader_renderer_disabled_webview_summary)
        RendererSettingDisableReason.BIONIC -> stringResource(AYMR.strings.novel_reader_renderer_disabled_bionic_summary)
    }
    return if (availabilitySummary == null) base else "$base\n$availabilitySummary"
}
