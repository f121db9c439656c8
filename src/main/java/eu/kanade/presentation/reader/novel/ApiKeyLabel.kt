/*
 * Renders the API key field label for the selected provider. The flags are tested in a fixed
 * order, and the Gemini label is the fallback when none is set.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class ApiKeyLabel(
    private val isOpenRouter: Boolean,
    private val isDeepSeek: Boolean,
    private val isMistral: Boolean,
    private val isNvidia: Boolean,
    private val isOllamaCloud: Boolean,
) {
    @Composable
    operator fun invoke() = Text(
        when {
            isOpenRouter -> stringResource(AYMR.strings.novel_reader_openrouter_api_key)
            isDeepSeek -> stringResource(AYMR.strings.novel_reader_deepseek_api_key)
            isMistral -> stringResource(AYMR.strings.novel_reader_mistral_api_key)
            isNvidia -> stringResource(AYMR.strings.novel_reader_nvidia_api_key)
            isOllamaCloud -> stringResource(AYMR.strings.novel_reader_ollama_cloud_api_key)
            else -> stringResource(AYMR.strings.novel_reader_gemini_api_key)
        }
    )
}
