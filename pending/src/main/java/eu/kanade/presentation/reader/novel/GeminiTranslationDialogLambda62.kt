/*
 * Makes a provider choice callable as a plain () -> Unit click handler. Invoking it writes the
 * option's provider into the shared selection state, notifies the listener and logs the option's
 * label. It then runs the one follow-up callback that matches that provider.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.runtime.MutableState
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider

// Selects a provider from a (provider, label) option and runs that provider's follow-up action.
class ProviderSelectionAction(
    private val option: Pair<NovelTranslationProvider, String>,
    private val onProviderChanged: (NovelTranslationProvider) -> Unit,
    private val logKey: String,
    private val onOpenAiSelected: () -> Unit,
    private val onOllamaSelected: () -> Unit,
    private val onAnthropicSelected: () -> Unit,
    private val onDeepLSelected: () -> Unit,
    private val onGoogleSelected: () -> Unit,
    private val selectedProvider: MutableState<NovelTranslationProvider>,
    private val onLog: (String) -> Unit,
) : () -> Unit {
    override operator fun invoke() {
        val provider = option.first
        // The state is updated before the listener and the follow-up callback run, so both see the
        // new selection through selectedProvider.
        selectedProvider.value = provider
        onProviderChanged(provider)
        logPair(logKey, option.second, onLog)
        // Both Gemini variants need no follow-up action. Each other provider listed triggers
        // exactly one callback.
        when (provider) {
            NovelTranslationProvider.GEMINI_PRIVATE,
            NovelTranslationProvider.GEMINI,
            -> Unit
            NovelTranslationProvider.OPENAI -> onOpenAiSelected()
            NovelTranslationProvider.ANTHROPIC -> onAnthropicSelected()
            NovelTranslationProvider.OLLAMA -> onOllamaSelected()
            NovelTranslationProvider.DEEPL -> onDeepLSelected()
            NovelTranslationProvider.GOOGLE -> onGoogleSelected()
        }
    }
}
