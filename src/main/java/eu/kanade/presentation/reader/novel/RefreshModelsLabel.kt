/*
 * Renders the refresh-models label: loading text while the selected provider's models load, and
 * refresh text otherwise.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class RefreshModelsLabel(
    private val isOpenRouterSelected: Boolean,
    private val isOpenRouterLoading: Boolean,
    private val isDeepSeekSelected: Boolean,
    private val isDeepSeekLoading: Boolean,
    private val isOtherProviderLoading: Boolean,
) {
    @Composable
    operator fun invoke() {
        // Loading flag of the selected provider
        val isLoading = when {
            // Providers other than OpenRouter and DeepSeek share one loading flag. For example,
            // with OpenRouter selected and only isOtherProviderLoading true, the refresh text is
            // still shown.
            isOpenRouterSelected -> isOpenRouterLoading
            isDeepSeekSelected -> isDeepSeekLoading
            else -> isOtherProviderLoading
        }
        Text(
            if (isLoading) stringResource(AYMR.strings.novel_reader_ai_translator_loading_models)
            else stringResource(AYMR.strings.novel_reader_ai_translator_refresh_models)
        )
    }
}
