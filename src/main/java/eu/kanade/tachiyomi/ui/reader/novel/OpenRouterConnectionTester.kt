/*
 * Starts an OpenRouter connection test, but only when the reader is in the Success state with
 * settings, OpenRouter is the selected provider and no OpenRouter test is already in flight. An
 * incomplete configuration is logged and stored as an Error without contacting the API. Otherwise
 * the status becomes Loading and the test body runs on the screen model's coroutine scope.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope

import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider

import kotlinx.coroutines.launch

internal class OpenRouterConnectionTester(
    private val receiver: NovelReaderScreenModel,
) : () -> Any? {
    override fun invoke(): Any? {
        val success = receiver.mutableState.value as? NovelReaderScreenModel.State.Success
        if (success != null) {
            val settings = success.readerSettings
            // The isTestingOpenRouterConnection check stops a repeated tap from starting a second,
            // overlapping test.
            if (settings != null && !receiver.isTestingOpenRouterConnection) {
                val provider = settings.translationProvider
                if (provider == NovelTranslationProvider.OPENROUTER) {
                    if (!NovelReaderScreenModel.hasConfiguredTranslationProvider(settings)) {
                        receiver.addAiTranslationLog("? OpenRouter config invalid: fill Base URL, API key and Model")
                        // Backslashes in the OpenRouter-specific resource string are replaced with
                        // double quotes before the message is stored with the Error status.
                        receiver.setProviderApiTestState(
                            NovelTranslationProvider.OPENROUTER,
                            ProviderApiTestStatus.Error,
                            receiver.application.resources.getString(com.tadami.aurora.R.string.novel_reader_ai_translator_api_invalid_openrouter_config).replace("\\", "\"")
                        )
                        // The early return keeps the Loading state and the coroutine from starting
                        // for an incomplete configuration.
                        receiver.updateContent(settings)
                        return Unit
                    }

                    // The flag is set before the launch, so a call that arrives before the
                    // coroutine runs is rejected by the check above.
                    receiver.isTestingOpenRouterConnection = true
                    receiver.setProviderApiTestState(provider, ProviderApiTestStatus.Loading, null)
                    receiver.updateContent(settings)
                    receiver.screenModelScope.launch {
                        receiver.testOpenRouterConnectionBody(settings)
                    }
                }
            }
        }
        return Unit
    }
}
