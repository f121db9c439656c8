/*
 * Renders the base URL field label for the selected provider. The flags are tested in order, and
 * Ollama Cloud is the fallback because Gemini has no branch here.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

internal class BaseUrlLabel(
    private val isOpenRouter: Boolean,
    private val isDeepSeek: Boolean,
    private val isMistral: Boolean,
    private val isNvidia: Boolean,
) {
    @Composable
    operator fun invoke() = Text(
        when {
            // The first true flag wins; for example, with isMistral and isNvidia both true, the
            // Mistral label is shown.
            isOpenRouter -> stringResource(AYMR.strings.novel_reader_openrouter_base_url)
            isDeepSeek -> stringResource(AYMR.strings.novel_reader_deepseek_base_url)
            isMistral -> stringResource(AYMR.strings.novel_reader_mistral_base_url)
            isNvidia -> stringResource(AYMR.strings.novel_reader_nvidia_base_url)
            else -> stringResource(AYMR.strings.novel_reader_ollama_cloud_base_url)
        }
    )
}
