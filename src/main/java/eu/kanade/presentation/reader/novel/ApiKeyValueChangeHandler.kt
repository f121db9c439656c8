/*
 * Sends an edited API key to the selected provider's callback, and can be passed wherever a
 * (String) -> Unit is expected. Only the Gemini branch also writes shared Compose state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

private class ApiKeyValueChangeHandler(
    private val isOpenRouter: Boolean,
    private val onOpenRouterChange: (String) -> Unit,
    private val isDeepSeek: Boolean,
    private val onDeepSeekChange: (String) -> Unit,
    private val isMistral: Boolean,
    private val onMistralChange: (String) -> Unit,
    private val isNvidia: Boolean,
    private val onNvidiaChange: (String) -> Unit,
    private val isOllamaCloud: Boolean,
    private val onOllamaCloudChange: (String) -> Unit,
    private val onGeminiChange: (String) -> Unit,
    private val geminiState: MutableState<String>,
) : Function1<String, Unit> {
    override operator fun invoke(value: String) {
        // The first true flag wins, in the same order ApiKeyLabel uses, so with the same flags the
        // label and the receiving callback match.
        when {
            isOpenRouter -> onOpenRouterChange(value)
            isDeepSeek -> onDeepSeekChange(value)
            isMistral -> onMistralChange(value)
            isNvidia -> onNvidiaChange(value)
            isOllamaCloud -> onOllamaCloudChange(value)
            else -> {
                // geminiState is set before onGeminiChange runs, so the callback sees the updated
                // value if it reads it.
                geminiState.value = value
                onGeminiChange(value)
            }
        }
    }
}
