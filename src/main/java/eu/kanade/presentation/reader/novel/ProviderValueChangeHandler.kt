/*
 * Sends an edited provider value to the selected provider, first writing that provider's Compose
 * state and then calling its callback. The flags are tested in order, Ollama Cloud takes the value
 * when none is set, and Gemini has no branch.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState

private class ProviderValueChangeHandler(
    private val isOpenRouter: Boolean,
    private val onOpenRouterChange: (String) -> Unit,
    private val isDeepSeek: Boolean,
    private val onDeepSeekChange: (String) -> Unit,
    private val isMistral: Boolean,
    private val onMistralChange: (String) -> Unit,
    private val isNvidia: Boolean,
    private val onNvidiaChange: (String) -> Unit,
    private val onOllamaCloudChange: (String) -> Unit,
    private val openRouterState: MutableState<String>,
    private val deepSeekState: MutableState<String>,
    private val mistralState: MutableState<String>,
    private val nvidiaState: MutableState<String>,
    private val ollamaCloudState: MutableState<String>,
) : Function1<String, Unit> {
    override operator fun invoke(value: String) {
        when {
            // Each branch writes only its own state, so the values stored for other providers stay
            // as they are.
            isOpenRouter -> {
                openRouterState.value = value
                onOpenRouterChange(value)
            }
            isDeepSeek -> {
                deepSeekState.value = value
                onDeepSeekChange(value)
            }
            isMistral -> {
                mistralState.value = value
                onMistralChange(value)
            }
            isNvidia -> {
                nvidiaState.value = value
                onNvidiaChange(value)
            }
            else -> {
                // This branch is reached when every flag is false, the same case that BaseUrlLabel
                // labels as Ollama Cloud.
                ollamaCloudState.value = value
                onOllamaCloudChange(value)
            }
        }
    }
}
