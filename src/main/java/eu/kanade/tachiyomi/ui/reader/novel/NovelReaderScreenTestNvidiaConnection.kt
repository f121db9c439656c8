/*
 * Pings the selected NVIDIA model once and reports the outcome. Guards skip the call for a
 * non-Success state, absent reader settings, a test already running, or a provider other than
 * NVIDIA. The NVIDIA status moves through Loading to Success or Error, each change followed by
 * updateContent. The isTestingNvidiaConnection flag covers only the span of the launched
 * coroutine.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import cafe.adriel.voyager.core.model.screenModelScope
import com.tadami.aurora.R
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import kotlin.jvm.internal.FunctionReferenceImpl
import eu.kanade.tachiyomi.ui.reader.novel.translation.withRetry
import kotlinx.coroutines.launch

internal class NovelReaderScreenTestNvidiaConnection(
    receiver: NovelReaderScreenModel,
) : FunctionReferenceImpl(
    0,
    receiver,
    NovelReaderScreenModel::class.java,
    "testNvidiaConnection",
    "testNvidiaConnection()V",
    0,
), () -> Any? {
    override operator fun invoke() {
        val screenModel = receiver as NovelReaderScreenModel
        val state = screenModel.mutableState.value as? NovelReaderScreenModel.State.Success ?: return
        val readerSettings = state.readerSettings ?: return
        if (screenModel.isTestingNvidiaConnection) return
        // All four guards return silently, with no log entry or status change. Only the config
        // check below reports a problem.
        if (readerSettings.translationProvider != NovelTranslationProvider.NVIDIA) return

        if (!screenModel.hasConfiguredTranslationProvider(readerSettings)) {
            screenModel.addAiTranslationLog("? NVIDIA config invalid: fill Base URL, API key and Model")
            // An incomplete config is reported as Error with the resource text, where each
            // backslash is replaced by a double quote. The method then returns before the flag or
            // the coroutine is touched.
            screenModel.setProviderApiTestState(
                provider = NovelTranslationProvider.NVIDIA,
                status = ProviderApiTestStatus.Error,
                details = screenModel.application.resources.getString(R.string.novel_reader_ai_translator_api_invalid_config)
                    .replace("\\", "\""),
            )
            screenModel.updateContent(readerSettings)
            return
        }

        // Flag first, then Loading, then republish. A second call arriving now stops at the guard
        // above.
        screenModel.isTestingNvidiaConnection = true
        screenModel.setProviderApiTestState(
            provider = NovelTranslationProvider.NVIDIA,
            status = ProviderApiTestStatus.Loading,
            details = null,
        )
        screenModel.updateContent(readerSettings)

        screenModel.screenModelScope.launch {
            try {
                // Trimming applies only to the model name; baseUrl and apiKey are passed
                // unmodified. An all-space model becomes an empty string.
                val selectedModel = readerSettings.nvidiaModel.trim()
                screenModel.addAiTranslationLog("?? NVIDIA testing model: $selectedModel")
                // The callback logs each retry with delayMs / 1000, so 2500 ms shows as 2s and
                // anything under 1000 ms shows as 0s.
                withRetry(
                    block = {
                        screenModel.translator.pingNvidia(
                            baseUrl = readerSettings.nvidiaBaseUrl,
                            apiKey = readerSettings.nvidiaApiKey,
                            model = selectedModel,
                        )
                    },
                    baseDelayMs = 1_000,
                ) { attempt, error, delayMs ->
                    screenModel.addAiTranslationLog(
                        "?? NVIDIA ping retry $attempt/3: ${error.message} (waiting ${delayMs / 1000}s)",
                    )
                }
                screenModel.addAiTranslationLog("? NVIDIA ping success")
                screenModel.setProviderApiTestState(
                    provider = NovelTranslationProvider.NVIDIA,
                    status = ProviderApiTestStatus.Success,
                    details = null,
                )
            } catch (error: Throwable) {
                // Catching Throwable turns every failure, whatever its type, into an Error state.
                // A null message gives empty details.
                screenModel.addAiTranslationLog("? NVIDIA ping error: ${error.message.orEmpty()}")
                screenModel.setProviderApiTestState(
                    provider = NovelTranslationProvider.NVIDIA,
                    status = ProviderApiTestStatus.Error,
                    details = error.message.orEmpty(),
                )
            } finally {
                // The flag is reset whether the ping succeeded or threw, so the guard above never
                // stays closed.
                screenModel.isTestingNvidiaConnection = false
            }
            // Publishes the outcome using the settings captured at the start of invoke.
            screenModel.updateContent(readerSettings)
        }
    }
}
