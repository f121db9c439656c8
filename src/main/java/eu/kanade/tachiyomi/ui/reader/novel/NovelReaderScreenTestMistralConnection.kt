/*
 * Tests the configured Mistral endpoint once. Calls are rejected unless the state is Success with
 * reader settings, no Mistral test is running, and Mistral is the selected provider. An invalid
 * config reports Error at once. Otherwise the busy flag and Loading status are set, and a
 * coroutine pings through withRetry, records Success or Error, clears the flag, and republishes
 * through updateContent.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import kotlin.jvm.internal.FunctionReferenceImpl
import eu.kanade.tachiyomi.ui.reader.novel.translation.withRetry
import kotlinx.coroutines.launch

internal class NovelReaderScreenTestMistralConnection(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "testMistralConnection",
    "testMistralConnection()V",
    0,
), () -> Any? {
    override operator fun invoke() {
        val screenModel = receiver as NovelReaderScreenModel
        val state = screenModel.mutableState.value as? NovelReaderScreenModel.State.Success ?: return
        val readerSettings = state.readerSettings ?: return
        // The flag is set before the coroutine starts. A repeated call while a ping is in flight
        // therefore returns here instead of launching a second ping.
        if (screenModel.isTestingMistralConnection) return
        if (readerSettings.translationProvider != NovelTranslationProvider.MISTRAL) return

        if (!screenModel.hasConfiguredTranslationProvider(readerSettings)) {
            screenModel.addAiTranslationLog("? Mistral config invalid: fill Base URL, API key and Model")
            // The details text is the resource string with each backslash turned into a double
            // quote. The busy flag is never set on this path, so a later call can test again.
            screenModel.setProviderApiTestState(
                provider = NovelTranslationProvider.MISTRAL,
                status = ProviderApiTestStatus.Error,
                details = screenModel.application.resources.getString(R.string.novel_reader_ai_translator_api_invalid_config)
                    .replace("\\", "\""),
            )
            screenModel.updateContent(readerSettings)
            return
        }

        screenModel.isTestingMistralConnection = true
        screenModel.setProviderApiTestState(
            provider = NovelTranslationProvider.MISTRAL,
            status = ProviderApiTestStatus.Loading,
            details = null,
        )
        screenModel.updateContent(readerSettings)

        screenModel.screenModelScope.launch {
            try {
                // Only the model name is trimmed, so " m1 " is sent as "m1". The base URL and API
                // key reach pingMistral as stored.
                val selectedModel = readerSettings.mistralModel.trim()
                screenModel.addAiTranslationLog("?? Mistral testing model: $selectedModel")
                // Retry log lines show whole seconds from integer division: a 1500 ms delay prints
                // 1s, and a 900 ms delay prints 0s.
                withRetry(
                    block = {
                        screenModel.translator.pingMistral(
                            baseUrl = readerSettings.mistralBaseUrl,
                            apiKey = readerSettings.mistralApiKey,
                            model = selectedModel,
                        )
                    },
                    baseDelayMs = 1_000,
                ) { attempt, error, delayMs ->
                    screenModel.addAiTranslationLog(
                        "?? Mistral ping retry $attempt/3: ${error.message} (waiting ${delayMs / 1000}s)",
                    )
                }
                screenModel.addAiTranslationLog("? Mistral ping success")
                screenModel.setProviderApiTestState(
                    provider = NovelTranslationProvider.MISTRAL,
                    status = ProviderApiTestStatus.Success,
                    details = null,
                )
            } catch (error: Throwable) {
                // The catch takes every Throwable, so any failure becomes an Error state whose
                // details are the message, or empty when the message is null.
                screenModel.addAiTranslationLog("? Mistral ping error: ${error.message.orEmpty()}")
                screenModel.setProviderApiTestState(
                    provider = NovelTranslationProvider.MISTRAL,
                    status = ProviderApiTestStatus.Error,
                    details = error.message.orEmpty(),
                )
            } finally {
                // Clearing the flag in finally means neither success nor failure leaves later
                // tests blocked by the guard above.
                screenModel.isTestingMistralConnection = false
            }
            // Republishes with the readerSettings snapshot taken when invoke ran, not with
            // settings current at completion.
            screenModel.updateContent(readerSettings)
        }
    }
}
