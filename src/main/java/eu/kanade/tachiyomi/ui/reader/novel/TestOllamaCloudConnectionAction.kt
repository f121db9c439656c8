/*
 * Starts an Ollama Cloud connection test only when that provider is selected and no test is
 * already running. An invalid config logs a message and sets the Error state at once. Otherwise
 * the Loading state is published and testOllamaCloudConnection runs in the screen model's
 * coroutine scope.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel.State
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.launch

internal class TestOllamaCloudConnectionAction(
    private val model: NovelReaderScreenModel,
) : () -> Unit {
    override fun invoke() {
        val readerSettings = (model.mutableState.value as? State.Success)?.readerSettings ?: return
        // A second call while a test is running returns with no change.
        if (model.isTestingOllamaCloudConnection) return
        if (readerSettings.translationProvider != NovelTranslationProvider.OLLAMA_CLOUD) return

        // A failed config check never sets the testing flag, so a corrected config can be tested
        // right away.
        if (!NovelReaderScreenModel.hasConfiguredTranslationProvider(readerSettings)) {
            model.addAiTranslationLog("? Ollama Cloud config invalid: fill Base URL, API key and Model")
            model.setProviderApiTestState(
                provider = NovelTranslationProvider.OLLAMA_CLOUD,
                status = ProviderApiTestStatus.Error,
                details = model.application.resources.getString(
                    com.tadami.aurora.R.string.novel_reader_ai_translator_api_invalid_config,
                ).replace("\\", "\""),
            )
            model.updateContent(readerSettings)
            return
        }
        // The flag is set before the launch, so repeat calls are ignored by the check above. This
        // action never clears it.
        model.isTestingOllamaCloudConnection = true
        model.setProviderApiTestState(
            provider = NovelTranslationProvider.OLLAMA_CLOUD,
            status = ProviderApiTestStatus.Loading,
            details = null,
        )
        // Refreshing here shows the Loading state before the launched test begins.
        model.updateContent(readerSettings)

        // Because it runs in screenModelScope, the test is cancelled together with the screen
        // model.
        model.screenModelScope.launch {
            testOllamaCloudConnection(model, readerSettings)
        }
    }
}
