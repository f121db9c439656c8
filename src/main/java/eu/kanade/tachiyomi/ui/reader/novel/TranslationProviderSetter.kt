/*
 * Switches the translation provider, clears the API test status and message of five providers,
 * then refreshes the model list of the newly chosen provider. The choice goes into the open novel
 * source's override when one exists, and into the global preference otherwise. Unlike the
 * per-field setters, it still writes the global preference when no novel is open.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider

internal class TranslationProviderSetter(
    private val receiver: NovelReaderScreenModel,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // The cast throws ClassCastException for anything but a NovelTranslationProvider.
        val provider = p1 as NovelTranslationProvider
        
        val prefs = receiver.novelReaderPreferences
        val novel = receiver.currentNovel
        if (novel != null) {
            val novelSource = novel.source
            val hasOverride = prefs.getSourceOverride(novelSource) != null
            if (hasOverride) {
                prefs.updateSourceOverride(novelSource) { it.copy(translationProvider = provider) }
            } else {
                prefs.translationProvider().set(provider)
            }
        } else {
            prefs.translationProvider().set(provider)
        }
        // Switching provider resets every provider's API test state
        receiver.openRouterApiTestStatus = ProviderApiTestStatus.Idle
        // Clearing happens before the refresh below, so no status or message from a test run
        // against the old provider survives the switch.
        receiver.openRouterApiTestMessage = null
        receiver.deepSeekApiTestStatus = ProviderApiTestStatus.Idle
        receiver.deepSeekApiTestMessage = null
        receiver.mistralApiTestStatus = ProviderApiTestStatus.Idle
        receiver.mistralApiTestMessage = null
        receiver.nvidiaApiTestStatus = ProviderApiTestStatus.Idle
        receiver.nvidiaApiTestMessage = null
        receiver.ollamaCloudApiTestStatus = ProviderApiTestStatus.Idle
        receiver.ollamaCloudApiTestMessage = null

        // Only these five providers fetch a model list. Any other provider value takes the else
        // branch, and its model list is left as it was.
        when (provider) {
            NovelTranslationProvider.OPENROUTER -> receiver.refreshOpenRouterModels()
            NovelTranslationProvider.DEEPSEEK -> receiver.refreshDeepSeekModels()
            NovelTranslationProvider.MISTRAL -> receiver.refreshMistralModels()
            NovelTranslationProvider.NVIDIA -> receiver.refreshNvidiaModels()
            NovelTranslationProvider.OLLAMA_CLOUD -> receiver.refreshOllamaCloudModels()
            else -> Unit
        }
        return Unit
    }
}
