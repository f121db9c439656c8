/*
 * Draws the provider-specific part of the AI translation settings dialog. It shows a tinted label
 * with the selected provider, a base URL field, an API key field with an optional link to the key
 * page, a relaxed-mode toggle, and test and model buttons for each provider. The five boolean
 * flags pick every branch, checked in a fixed order: OpenRouter, DeepSeek, Mistral, NVIDIA, Ollama
 * Cloud. When no flag is true, the key field falls through to Gemini. The caller owns the
 * MutableState holders and callbacks, and most edits write that state first and then call the
 * matching callback.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.unit.dp

import eu.kanade.tachiyomi.ui.reader.novel.ProviderApiTestStatus
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider

import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Emits its children straight into the caller's layout with no container of its own, so their
 * stacking and spacing come from the caller. Only the key-page link reads selectedProvider; every
 * other branch is driven by the boolean flags.
 */
@Composable
internal fun GeminiTranslationDialogContent(
    openRouterSelected: Boolean,
    deepSeekSelected: Boolean,
    mistralSelected: Boolean,
    nvidiaSelected: Boolean,
    ollamaCloudSelected: Boolean,
    openRouterBaseUrl: MutableState<String>,
    onOpenRouterBaseUrlChange: (String) -> Unit,
    deepSeekBaseUrl: MutableState<String>,
    onDeepSeekBaseUrlChange: (String) -> Unit,
    mistralBaseUrl: MutableState<String>,
    onMistralBaseUrlChange: (String) -> Unit,
    nvidiaBaseUrl: MutableState<String>,
    onNvidiaBaseUrlChange: (String) -> Unit,
    ollamaCloudBaseUrl: MutableState<String>,
    onOllamaCloudBaseUrlChange: (String) -> Unit,
    settings: NovelReaderSettings,
    onOpenRouterApiKeyChange: (String) -> Unit,
    onDeepSeekApiKeyChange: (String) -> Unit,
    onMistralApiKeyChange: (String) -> Unit,
    onNvidiaApiKeyChange: (String) -> Unit,
    onOllamaCloudApiKeyChange: (String) -> Unit,
    geminiApiKey: MutableState<String>,
    onGeminiApiKeyChange: (String) -> Unit,
    geminiRelaxedEnabled: MutableState<Boolean>,
    onGeminiRelaxedToggle: (Boolean) -> Unit,
    onGeminiPromptChange: (String) -> Unit,
    geminiPrompt: String,
    geminiStrictPrompt: String,
    geminiRelaxedPrompt: String,
    providerApiTestStatus: ProviderApiTestStatus,
    apiTestErrorMessage: String?,
    selectedProvider: MutableState<NovelTranslationProvider>,
    onOpenRouterApiTest: () -> Unit,
    onDeepSeekApiTest: () -> Unit,
    onMistralApiTest: () -> Unit,
    onOpenRouterModelClick: () -> Unit,
    onDeepSeekModelClick: () -> Unit,
    onMistralModelClick: () -> Unit,
    openRouterModelLoading: Boolean,
    deepSeekModelLoading: Boolean,
    mistralModelLoading: Boolean,
    onNvidiaApiTest: () -> Unit,
    nvidiaModelLoading: Boolean,
    onNvidiaModelClick: () -> Unit,
    onOllamaCloudApiTest: () -> Unit,
    ollamaCloudModelLoading: Boolean,
    onOllamaCloudModelClick: () -> Unit,
) {
    // The badge shows the enum constant's raw name on a primary colour at 8% alpha, so it is not a
    // localized string.
    Surface(
        color = MaterialTheme.colorScheme.primary.copy(alpha = 0.08f),
        shape = RoundedCornerShape(14.dp),
    ) {
        Text(
            text = selectedProvider.value.name,
            modifier = Modifier.padding(10.dp),
            style = MaterialTheme.typography.bodySmall,
        )
    }

    // Gemini has no base URL section: the field appears only when at least one of the five other
    // flags is set.
    if (openRouterSelected || deepSeekSelected || mistralSelected || nvidiaSelected || ollamaCloudSelected) {
        AiTranslatorSupportText(stringResource(AYMR.strings.novel_reader_ai_translator_more_base_url_summary))
        OutlinedTextField(
            value = when {
                openRouterSelected -> openRouterBaseUrl.value
                deepSeekSelected   -> deepSeekBaseUrl.value
                mistralSelected    -> mistralBaseUrl.value
                nvidiaSelected     -> nvidiaBaseUrl.value
                else               -> ollamaCloudBaseUrl.value
            },
            onValueChange = {
                when {
                    // The local state is updated before the callback, so the field shows the typed
                    // text on the next recomposition whatever the callback does.
                    openRouterSelected -> {
                        openRouterBaseUrl.value = it
                        onOpenRouterBaseUrlChange(it)
                    }
                    deepSeekSelected   -> {
                        deepSeekBaseUrl.value = it
                        onDeepSeekBaseUrlChange(it)
                    }
                    mistralSelected    -> {
                        mistralBaseUrl.value = it
                        onMistralBaseUrlChange(it)
                    }
                    nvidiaSelected     -> {
                        nvidiaBaseUrl.value = it
                        onNvidiaBaseUrlChange(it)
                    }
                    else               -> {
                        ollamaCloudBaseUrl.value = it
                        onOllamaCloudBaseUrlChange(it)
                    }
                }
            },
            modifier = Modifier.fillMaxWidth(),
            label = {
                Text(
                    when {
                        // The label uses the same flag order as the value and the change handler,
                        // so all three stay on the same provider.
                        openRouterSelected -> stringResource(AYMR.strings.novel_reader_ai_translator_openrouter_base_url)
                        deepSeekSelected   -> stringResource(AYMR.strings.novel_reader_ai_translator_deepseek_base_url)
                        mistralSelected    -> stringResource(AYMR.strings.novel_reader_ai_translator_mistral_base_url)
                        nvidiaSelected     -> stringResource(AYMR.strings.novel_reader_ai_translator_nvidia_base_url)
                        else               -> stringResource(AYMR.strings.novel_reader_ai_translator_ollama_cloud_base_url)
                    }
                )
            },
            singleLine = true,
        )
    }

    // The key summary is shown for every provider, Gemini included.
    AiTranslatorSupportText(stringResource(AYMR.strings.novel_reader_ai_translator_more_api_key_summary))

    // Link to the provider's page for obtaining an API key, if it has one
    val apiKeyUrl = when (selectedProvider.value) {
        // Each branch here keys off selectedProvider rather than the flags. Any enum value not
        // listed yields null, and then no link row is drawn.
        NovelTranslationProvider.GEMINI       -> stringResource(AYMR.strings.novel_reader_ai_translator_api_url_gemini)
        NovelTranslationProvider.OPENROUTER   -> stringResource(AYMR.strings.novel_reader_ai_translator_api_url_openrouter)
        NovelTranslationProvider.DEEPSEEK     -> stringResource(AYMR.strings.novel_reader_ai_translator_api_url_deepseek)
        NovelTranslationProvider.MISTRAL      -> stringResource(AYMR.strings.novel_reader_ai_translator_api_url_mistral)
        NovelTranslationProvider.NVIDIA       -> stringResource(AYMR.strings.novel_reader_ai_translator_api_url_nvidia)
        NovelTranslationProvider.OLLAMA_CLOUD -> stringResource(AYMR.strings.novel_reader_ai_translator_api_url_ollama_cloud)
        else -> null
    }
    if (apiKeyUrl != null) {
        // The handler is read during composition and captured by the click lambda, which cannot
        // read composition locals itself.
        val uriHandler = LocalUriHandler.current
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            TextButton(onClick = { uriHandler.openUri(apiKeyUrl) }) {
                // The button holds only an icon with a null content description.
                Icon(Icons.AutoMirrored.Outlined.OpenInNew, contentDescription = null)
            }
        }
    }

    // The key value is chosen in the same flag order, with Gemini as the final fallback.
    @Suppress("UseIfInsteadOfWhen")
    val apiKeyValue = when {
        // Non-Gemini keys are read straight from settings on each composition. Their change
        // handlers below touch no local state, so typed text appears only once the callback
        // updates settings and a recomposition follows.
        openRouterSelected -> settings.openRouterApiKey
        deepSeekSelected   -> settings.deepSeekApiKey
        mistralSelected    -> settings.mistralApiKey
        nvidiaSelected     -> settings.nvidiaApiKey
        ollamaCloudSelected -> settings.ollamaCloudApiKey
        else               -> geminiApiKey.value
    }

    OutlinedTextField(
        value = apiKeyValue,
        onValueChange = {
            when {
                openRouterSelected -> onOpenRouterApiKeyChange(it)
                deepSeekSelected   -> onDeepSeekApiKeyChange(it)
                mistralSelected    -> onMistralApiKeyChange(it)
                nvidiaSelected     -> onNvidiaApiKeyChange(it)
                ollamaCloudSelected -> onOllamaCloudApiKeyChange(it)
                else               -> {
                    // Only Gemini keeps its key in a local MutableState, updated before the
                    // callback in the same way as the base URL fields.
                    geminiApiKey.value = it
                    onGeminiApiKeyChange(it)
                }
            }
        },
        modifier = Modifier.fillMaxWidth(),
        label = {
            Text(
                when {
                    openRouterSelected  -> stringResource(AYMR.strings.novel_reader_ai_translator_openrouter_api_key)
                    deepSeekSelected    -> stringResource(AYMR.strings.novel_reader_ai_translator_deepseek_api_key)
                    mistralSelected     -> stringResource(AYMR.strings.novel_reader_ai_translator_mistral_api_key)
                    nvidiaSelected      -> stringResource(AYMR.strings.novel_reader_ai_translator_nvidia_api_key)
                    ollamaCloudSelected -> stringResource(AYMR.strings.novel_reader_ai_translator_ollama_cloud_api_key)
                    else                -> stringResource(AYMR.strings.novel_reader_ai_translator_gemini_api_key)
                }
            )
        },
        singleLine = true,
    )

    // The relaxed toggle is shown for every provider, even though its state and callback are named
    // after Gemini.
    AiTranslatorToggleRow(
        title = stringResource(AYMR.strings.novel_reader_ai_translator_more_relaxed_title),
        summary = stringResource(AYMR.strings.novel_reader_ai_translator_more_relaxed_summary),
        checked = geminiRelaxedEnabled.value,
        onCheckedChange = { enabled ->
            geminiRelaxedEnabled.value = enabled
            onGeminiRelaxedToggle(enabled)
            // Swap the prompt only while it still matches the preset of the previous mode
            if (geminiPrompt == (if (enabled) geminiStrictPrompt else geminiRelaxedPrompt)) {
                onGeminiPromptChange(if (enabled) geminiRelaxedPrompt else geminiStrictPrompt)
            }
        },
    )

    // OpenRouter, DeepSeek and Mistral share one row layout. Its else branches stand for Mistral,
    // which is only correct because this if has already excluded every other case.
    if (openRouterSelected || deepSeekSelected || mistralSelected) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            // All providers share one providerApiTestStatus, so the button shows whatever state
            // the caller last reported.
            AiTranslatorApiTestButton(
                status = providerApiTestStatus,
                onClick = when {
                    openRouterSelected -> onOpenRouterApiTest
                    deepSeekSelected   -> onDeepSeekApiTest
                    else               -> onMistralApiTest
                },
                modifier = Modifier.weight(1f),
            )
            OutlinedButton(
                onClick = when {
                    openRouterSelected -> onOpenRouterModelClick
                    deepSeekSelected   -> onDeepSeekModelClick
                    else               -> onMistralModelClick
                },
                modifier = Modifier.weight(1f),
                enabled = when {
                    openRouterSelected -> !openRouterModelLoading
                    deepSeekSelected   -> !deepSeekModelLoading
                    else               -> !mistralModelLoading
                },
            ) {
                Text(
                    when {
                        // While loading, the button text switches to the shared checking-models
                        // string. Otherwise it shows the provider-specific select-models string.
                        openRouterSelected -> if (openRouterModelLoading) {
                            stringResource(AYMR.strings.novel_reader_ai_translator_more_cloud_checking_models)
                        } else {
                            stringResource(AYMR.strings.novel_reader_ai_translator_openrouter_select_models)
                        }
                        deepSeekSelected -> if (deepSeekModelLoading) {
                            stringResource(AYMR.strings.novel_reader_ai_translator_more_cloud_checking_models)
                        } else {
                            stringResource(AYMR.strings.novel_reader_ai_translator_deepseek_select_models)
                        }
                        else -> if (mistralModelLoading) {
                            stringResource(AYMR.strings.novel_reader_ai_translator_more_cloud_checking_models)
                        } else {
                            stringResource(AYMR.strings.novel_reader_ai_translator_mistral_select_models)
                        }
                    },
                )
            }
        }
        // The error text appears only when a non-blank message exists and the status is Error. A
        // stale message left over from another status stays hidden.
        if (!apiTestErrorMessage.isNullOrBlank() && providerApiTestStatus == ProviderApiTestStatus.Error) {
            AiTranslatorSupportText(apiTestErrorMessage)
        }
    }

    // NVIDIA gets the same test and model row, with its callbacks passed directly instead of
    // chosen through a when.
    if (nvidiaSelected) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            AiTranslatorApiTestButton(
                status = providerApiTestStatus,
                onClick = onNvidiaApiTest,
                modifier = Modifier.weight(1f),
            )
            OutlinedButton(
                onClick = onNvidiaModelClick,
                modifier = Modifier.weight(1f),
                enabled = !nvidiaModelLoading,
            ) {
                Text(
                    if (nvidiaModelLoading) {
                        stringResource(AYMR.strings.novel_reader_ai_translator_more_cloud_checking_models)
                    } else {
                        stringResource(AYMR.strings.novel_reader_ai_translator_nvidia_select_models)
                    },
                )
            }
        }
        // The error rule is the same as in the shared row above: a non-blank message and Error
        // status are both required.
        if (!apiTestErrorMessage.isNullOrBlank() && providerApiTestStatus == ProviderApiTestStatus.Error) {
            AiTranslatorSupportText(apiTestErrorMessage)
        }
    }

    // The Ollama Cloud row repeats the NVIDIA layout, and its button is likewise disabled while
    // its models load.
    if (ollamaCloudSelected) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
        ) {
            AiTranslatorApiTestButton(
                status = providerApiTestStatus,
                onClick = onOllamaCloudApiTest,
                modifier = Modifier.weight(1f),
            )
            OutlinedButton(
                onClick = onOllamaCloudModelClick,
                modifier = Modifier.weight(1f),
                enabled = !ollamaCloudModelLoading,
            ) {
                Text(
                    if (ollamaCloudModelLoading) {
                        stringResource(AYMR.strings.novel_reader_ai_translator_more_cloud_checking_models)
                    } else {
                        stringResource(AYMR.strings.novel_reader_ai_translator_ollama_cloud_select_models)
                    },
                )
            }
        }
        // The same two-part check limits the Ollama Cloud error text to a failed test that has a
        // message.
        if (!apiTestErrorMessage.isNullOrBlank() && providerApiTestStatus == ProviderApiTestStatus.Error) {
            AiTranslatorSupportText(apiTestErrorMessage)
        }
    }
}
