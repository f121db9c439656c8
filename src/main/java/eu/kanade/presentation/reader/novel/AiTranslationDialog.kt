/*
 * Builds the reader's AI translation dialog from NovelReaderSettings and the chapter's translation
 * state, and hands every edit back through callbacks instead of writing settings itself. The main
 * dialog lays out provider chips, then the base URL and API key fields chosen for that provider by
 * the translationBaseUrl and translationApiKey extensions at the end, then the model list and the
 * connection test. It passes the prompt, reasoning and generation parts to private composables.
 * Several of those parts keep their own remembered copy of a setting, so a tap shows at once while
 * the callback carries the value out. The bottom rows swap Start and Stop on isTranslating, offer
 * show and clear only when a cached translation exists, and list the latest log lines.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import eu.kanade.tachiyomi.ui.reader.novel.ProviderApiTestStatus
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.GeminiPromptMode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationStylePreset
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationStylePresets
import eu.kanade.tachiyomi.ui.reader.novel.translation.translationModel
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The reader's AI translator: the provider with its key and model, the target language, the prompt
 * (its mode, the style preset, a custom instruction), and the chapter's translation (start, stop,
 * show original or translation, clear) with its log.
 */
@Composable
fun AiTranslationDialog(
    settings: NovelReaderSettings,
    translation: NovelReaderScreenModel.GoogleTranslation,
    onProviderChange: (NovelTranslationProvider) -> Unit,
    onApiKeyChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    onTargetLangChange: (String) -> Unit,
    aiProvider: NovelReaderScreenModel.AiProviderUi,
    onBaseUrlChange: (String) -> Unit,
    onRefreshModels: () -> Unit,
    onTestConnection: () -> Unit,
    onTemperatureChange: (Float) -> Unit,
    onTopPChange: (Float) -> Unit,
    onTopKChange: (Int) -> Unit,
    onBatchSizeChange: (Int) -> Unit,
    onConcurrencyChange: (Int) -> Unit,
    onPromptModeChange: (GeminiPromptMode) -> Unit,
    onStylePresetChange: (NovelTranslationStylePreset) -> Unit,
    onCustomPromptModifierChange: (String) -> Unit,
    onAddLog: (String) -> Unit,
    onReasoningEffortChange: (String) -> Unit,
    onRelaxedModeChange: (Boolean) -> Unit,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onToggleVisibility: () -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    // Both a dismiss from outside and the single Close button call onDismiss. There is no confirm
    // action, because each field already reports its value as it changes. The column scrolls
    // because the sections can be taller than the screen.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(AYMR.strings.novel_reader_ai_translator_title)) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(stringResource(AYMR.strings.novel_reader_translation_provider), style = MaterialTheme.typography.labelLarge)
                // Each provider chip is labeled with the enum's raw name, and the chip matching
                // settings.translationProvider is selected. A tap only reports the choice, so the
                // highlight moves once the caller passes back updated settings.
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The private Gemini bridge needs its closed module, so it is not offered here.
                    NovelTranslationProvider.entries.filter { it != NovelTranslationProvider.GEMINI_PRIVATE }.forEach { provider ->
                        FilterChip(
                            selected = settings.translationProvider == provider,
                            onClick = { onProviderChange(provider) },
                            label = { Text(provider.name) },
                        )
                    }
                }
                // This is null for providers that have no configurable address. That null hides
                // both the base URL field here and the model and connection section further down.
                val baseUrl = settings.translationBaseUrl()
                val provider = settings.translationProvider
                if (baseUrl != null) {
                    // BaseUrlLabel gets one flag per provider and returns a function, which the
                    // trailing () calls inside the label slot.
                    OutlinedTextField(
                        value = baseUrl,
                        onValueChange = onBaseUrlChange,
                        label = {
                            BaseUrlLabel(
                                provider == NovelTranslationProvider.OPENROUTER,
                                provider == NovelTranslationProvider.DEEPSEEK,
                                provider == NovelTranslationProvider.MISTRAL,
                                provider == NovelTranslationProvider.NVIDIA,
                            )()
                        },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag("ai_translator_base_url"),
                    )
                }
                // The key field is always shown. Its value is read per provider by
                // translationApiKey, so switching chips swaps in that provider's stored key.
                // OLLAMA_CLOUD appears among the flags here but not in the base URL label above.
                OutlinedTextField(
                    value = settings.translationApiKey(),
                    onValueChange = onApiKeyChange,
                    label = {
                        ApiKeyLabel(
                            provider == NovelTranslationProvider.OPENROUTER,
                            provider == NovelTranslationProvider.DEEPSEEK,
                            provider == NovelTranslationProvider.MISTRAL,
                            provider == NovelTranslationProvider.NVIDIA,
                            provider == NovelTranslationProvider.OLLAMA_CLOUD,
                        )()
                    },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("ai_translator_api_key"),
                )
                // The state is remembered without a key, so the switch keeps its own value for as
                // long as the dialog stays composed and shows a tap at once. onRelaxedModeChange
                // then reports the new value.
                val relaxed = remember { mutableStateOf(settings.geminiRelaxedMode) }
                AiTranslatorToggleRow(
                    title = stringResource(AYMR.strings.novel_reader_ai_translator_more_relaxed_title),
                    summary = stringResource(AYMR.strings.novel_reader_ai_translator_more_relaxed_summary),
                    checked = relaxed.value,
                    onCheckedChange = { enabled ->
                        relaxed.value = enabled
                        onRelaxedModeChange(enabled)
                    },
                )
                // Unlike the toggle above, this field reads the model from settings on every
                // recomposition. Typed text therefore appears only when the caller feeds the
                // change back through settings.
                OutlinedTextField(
                    value = settings.translationModel(),
                    onValueChange = onModelChange,
                    label = { Text(stringResource(AYMR.strings.novel_reader_ai_translator_model_id)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("ai_translator_model"),
                )
                // This uses the same null check as the base URL field, so providers without a
                // configurable address get no model list and no connection test.
                if (baseUrl != null) {
                    // The provider's models (from its /models list) and its connection test.
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // The button is disabled while a list is loading, so it can't request a
                        // second list on top of the first.
                        TextButton(onClick = onRefreshModels, enabled = !aiProvider.isModelsLoading) {
                            // One loading flag: the selected provider's list is the one loading.
                            RefreshModelsLabel(
                                provider == NovelTranslationProvider.OPENROUTER,
                                aiProvider.isModelsLoading,
                                provider == NovelTranslationProvider.DEEPSEEK,
                                aiProvider.isModelsLoading,
                                aiProvider.isModelsLoading,
                            )()
                        }
                        // The button is disabled only in the Loading state. Any other status,
                        // including a finished test, allows another run.
                        TextButton(onClick = onTestConnection, enabled = aiProvider.testStatus != ProviderApiTestStatus.Loading) {
                            Text(stringResource(AYMR.strings.novel_reader_ai_translator_test_connection))
                        }
                    }
                    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                        // Each fetched model id gets a chip. A tap goes through the same
                        // onModelChange as typing, and the chip equal to the current model shows
                        // as selected. An empty list draws no chips.
                        aiProvider.modelIds.forEach { id ->
                            FilterChip(selected = settings.translationModel() == id, onClick = { onModelChange(id) }, label = { Text(id) })
                        }
                    }
                    // The line is hidden while the status is Idle. Otherwise it shows the status
                    // name, followed by ": " and the message when one is present and not blank.
                    // For example, Loading with no message shows just "Loading".
                    if (aiProvider.testStatus != ProviderApiTestStatus.Idle) {
                        Text(
                            listOfNotNull(aiProvider.testStatus.name, aiProvider.testMessage?.takeIf { it.isNotBlank() }).joinToString(": "),
                            style = MaterialTheme.typography.bodySmall,
                            modifier = Modifier.testTag("ai_translator_test_status"),
                        )
                    }
                }
                // The target language is free text and is sent on every keystroke.
                OutlinedTextField(
                    value = settings.geminiTargetLang,
                    onValueChange = onTargetLangChange,
                    label = { Text(stringResource(AYMR.strings.novel_reader_gemini_target_lang)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("ai_translator_target_lang"),
                )
                // The prompt, reasoning and generation sections each get only the callbacks they
                // use, plus onAddLog so the choices are recorded.
                PromptSettings(settings, onPromptModeChange, onStylePresetChange, onCustomPromptModifierChange, onAddLog)
                ReasoningSettings(settings, onReasoningEffortChange, onAddLog)
                // GenerationSettings is a ColumnScope extension, so it can only be called inside
                // this Column. It also receives onModelChange, which gives a third place to set
                // the model.
                GenerationSettings(settings, onModelChange, onTemperatureChange, onTopPChange, onTopKChange, onBatchSizeChange, onConcurrencyChange, onAddLog)
                if (translation.isTranslating) {
                    // Progress is divided by 100 to fit the indicator's 0 to 1 range, so a
                    // progress of 45 fills 0.45 of the bar.
                    LinearProgressIndicator(progress = { translation.progress / 100f }, modifier = Modifier.fillMaxWidth())
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // Start and Stop swap on isTranslating, so only one of them is offered at a
                    // time.
                    if (translation.isTranslating) {
                        TextButton(onClick = onStop) { Text(stringResource(AYMR.strings.novel_reader_ai_translator_action_stop)) }
                    } else {
                        TextButton(onClick = onStart) { Text(stringResource(AYMR.strings.novel_reader_gemini_action_start)) }
                    }
                    // Show and clear appear only when the chapter has a cached translation.
                    // Without one there is nothing to toggle or delete.
                    if (translation.hasCache) {
                        TextButton(onClick = onToggleVisibility) {
                            // The label names the action rather than the state. While the
                            // translation is visible it offers the original, and the other way
                            // round.
                            Text(
                                stringResource(
                                    if (translation.isVisible) AYMR.strings.novel_reader_gemini_show_original else AYMR.strings.novel_reader_gemini_show_translation,
                                ),
                            )
                        }
                        TextButton(onClick = onClear) { Text(stringResource(AYMR.strings.novel_reader_clear_chapter_cache)) }
                    }
                }
                Text(stringResource(AYMR.strings.novel_reader_ai_translator_logs_title), style = MaterialTheme.typography.labelLarge)
                // Only the last 20 log entries are drawn, oldest first. A shorter log is shown in
                // full.
                translation.logs.takeLast(20).forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_close)) } },
    )
}

/**
 * The prompt: its mode and the style preset (the first commit's [PromptModeSelection] and
 * [StylePresetSelection], which also log the choice) and a custom instruction added to it.
 */
@Composable
private fun PromptSettings(
    settings: NovelReaderSettings,
    onPromptModeChange: (GeminiPromptMode) -> Unit,
    onStylePresetChange: (NovelTranslationStylePreset) -> Unit,
    onCustomPromptModifierChange: (String) -> Unit,
    onAddLog: (String) -> Unit,
) {
    // The label is resolved once and used both as the section heading and as the label handed to
    // PromptModeSelection.
    val promptModeLabel = stringResource(AYMR.strings.novel_reader_gemini_prompt_mode)
    // This is a local copy remembered without a key. The chips read their selection from it rather
    // than from settings, and it is handed to PromptModeSelection together with the callback.
    val tempPromptMode = remember { mutableStateOf(settings.geminiPromptMode) }
    Text(promptModeLabel, style = MaterialTheme.typography.labelLarge)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Only two modes are offered. option.first is the mode compared against the local state,
        // and option.second is the chip text.
        listOf(
            GeminiPromptMode.CLASSIC to stringResource(AYMR.strings.novel_reader_gemini_prompt_mode_classic),
            GeminiPromptMode.ADULT_18 to stringResource(AYMR.strings.novel_reader_gemini_prompt_mode_adult),
        ).forEach { option ->
            FilterChip(
                selected = tempPromptMode.value == option.first,
                onClick = PromptModeSelection(option, onPromptModeChange, promptModeLabel, tempPromptMode, onAddLog),
                label = { Text(option.second) },
            )
        }
    }
    val styleLabel = stringResource(AYMR.strings.novel_reader_gemini_style_preset)
    // The style preset follows the same pattern as the prompt mode: presets are compared by id
    // against a local copy of settings.geminiStylePreset.
    val tempStylePreset = remember { mutableStateOf(settings.geminiStylePreset) }
    Text(styleLabel, style = MaterialTheme.typography.labelLarge)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // Each entry of NovelTranslationStylePresets.all gets a chip. Its title is resolved once
        // and serves both as the chip label and as an argument to StylePresetSelection.
        NovelTranslationStylePresets.all.forEach { preset ->
            val title = stringResource(preset.titleRes)
            FilterChip(
                selected = tempStylePreset.value == preset.id,
                onClick = StylePresetSelection(preset, onStylePresetChange, styleLabel, title, tempStylePreset, onAddLog),
                label = { Text(title) },
            )
        }
    }
    // The custom instruction is also kept locally. Each keystroke updates the copy and is then
    // sent out, so the field never lags behind the typing.
    val customModifier = remember { mutableStateOf(settings.geminiCustomPromptModifier) }
    OutlinedTextField(
        value = customModifier.value,
        onValueChange = {
            customModifier.value = it
            onCustomPromptModifierChange(it)
        },
        label = { Text(stringResource(AYMR.strings.novel_reader_ai_translator_custom_modifier_title)) },
        placeholder = { Text(stringResource(AYMR.strings.novel_reader_ai_translator_custom_modifier_hint)) },
        modifier = Modifier.fillMaxWidth().testTag("ai_translator_custom_modifier"),
    )
}

/** The reasoning effort: one chip per level (the first commit's [ReasoningEffortSelection], which also logs the choice). */
@Composable
private fun ReasoningSettings(settings: NovelReaderSettings, onReasoningEffortChange: (String) -> Unit, onAddLog: (String) -> Unit) {
    val reasoningLabel = stringResource(AYMR.strings.novel_reader_gemini_reasoning_effort)
    // The shown names are in the same order as the option strings below, so levelLabels[0] to [3]
    // line up with minimal, low, medium and high.
    val levelLabels = listOf(
        stringResource(AYMR.strings.novel_reader_gemini_reasoning_minimal),
        stringResource(AYMR.strings.novel_reader_gemini_reasoning_low),
        stringResource(AYMR.strings.novel_reader_gemini_reasoning_medium),
        stringResource(AYMR.strings.novel_reader_gemini_reasoning_high),
    )
    // This local copy of the stored effort drives the chip selection and is also passed to
    // ReasoningEffortSelection and ReasoningEffortOptionText.
    val tempReasoning = remember { mutableStateOf(settings.geminiReasoningEffort) }
    Text(reasoningLabel, style = MaterialTheme.typography.labelLarge)
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // These four fixed strings are the values compared with tempReasoning and passed on to
        // ReasoningEffortSelection.
        listOf("minimal", "low", "medium", "high").forEach { option ->
            FilterChip(
                selected = tempReasoning.value == option,
                onClick = ReasoningEffortSelection(
                    option, onReasoningEffortChange, reasoningLabel, tempReasoning,
                    levelLabels[0], levelLabels[1], levelLabels[2], levelLabels[3], onAddLog,
                ),
                label = { ReasoningEffortOptionText(option, levelLabels[0], levelLabels[1], levelLabels[2], levelLabels[3], tempReasoning) },
            )
        }
    }
}

/** The generation presets: sampling from precise to free. */
private val generationPresets = listOf(
    GenerationPreset("precise", "precise", temperature = 0.3f, topP = 0.9f, topK = 20, scenario = "", advantage = ""),
    GenerationPreset("balanced", "balanced", temperature = 0.7f, topP = 0.95f, topK = 40, scenario = "", advantage = ""),
    GenerationPreset("creative", "creative", temperature = 1.0f, topP = 1.0f, topK = null, scenario = "", advantage = ""),
)

/**
 * The generation settings section (the first commit's [GenerationSettingsContent]): presets (applied
 * and logged by [GenerationPresetSelected]), batch size and parallelism, model, temperature and
 * top-k; each parsed value is saved as it is typed.
 */
@Composable
private fun ColumnScope.GenerationSettings(
    settings: NovelReaderSettings,
    onModelChange: (String) -> Unit,
    onTemperatureChange: (Float) -> Unit,
    onTopPChange: (Float) -> Unit,
    onTopKChange: (Int) -> Unit,
    onBatchSizeChange: (Int) -> Unit,
    onConcurrencyChange: (Int) -> Unit,
    onAddLog: (String) -> Unit,
) {
    val showOptions = remember { mutableStateOf(false) }
    // The id starts empty, which matches none of the preset ids, so no preset chip is selected
    // until one is picked.
    val selectedPresetId = remember { mutableStateOf("") }
    // Parallelism, batch size and the sampling values are kept as text, so partial or invalid
    // input can stay in a field. Only parsed values reach the callbacks.
    val batchParallelism = remember { mutableStateOf(settings.geminiConcurrency.toString()) }
    val maxBatchSize = remember { mutableStateOf(settings.geminiBatchSize.toString()) }
    // The state is keyed on provider and model, so switching providers, or changing the model
    // elsewhere such as through a model chip, resets this field to the stored model.
    val modelName = remember(settings.translationProvider, settings.translationModel()) { mutableStateOf(settings.translationModel()) }
    val temperature = remember { mutableStateOf(settings.geminiTemperature.toString()) }
    val topP = remember { mutableStateOf(settings.geminiTopP.toString()) }
    val topK = remember { mutableStateOf(settings.geminiTopK.toString()) }
    val generationLabel = stringResource(AYMR.strings.novel_reader_ai_translator_generation_title)
    // The effect runs each time the text changes and saves only a positive whole number. For
    // example, "4" calls onConcurrencyChange(4), while "", "0" or "x" leave the stored value
    // alone.
    LaunchedEffect(batchParallelism.value) { batchParallelism.value.toIntOrNull()?.takeIf { it > 0 }?.let(onConcurrencyChange) }
    // The batch size follows the same rule: "10" saves 10, and zero or a non-number saves nothing.
    LaunchedEffect(maxBatchSize.value) { maxBatchSize.value.toIntOrNull()?.takeIf { it > 0 }?.let(onBatchSizeChange) }
    // onPresetSelected looks the id up in generationPresets and runs the action
    // GenerationPresetSelected builds, using the trailing (). onSpeedChanged rewrites the
    // parallelism text, which triggers the effect above. Temperature is saved only when it parses
    // within 0 to 2 inclusive, so "0.7" is saved and "2.5" stays in the field unsaved. topK needs
    // a positive whole number.
    val content = GenerationSettingsContent(
        presets = generationPresets,
        selectedPresetId = selectedPresetId,
        batchParallelism = batchParallelism,
        maxBatchSize = maxBatchSize,
        onPresetSelected = { id ->
            GenerationPresetSelected(
                generationPresets.first { it.id == id }, onTemperatureChange, onTopPChange, onTopKChange, onAddLog,
                generationLabel, selectedPresetId, temperature, topP, topK,
            )()
        },
        onPresetChanged = { selectedPresetId.value = it },
        modelName = modelName,
        onModelChanged = {
            modelName.value = it
            onModelChange(it)
        },
        onSpeedChanged = { batchParallelism.value = it },
        selectionKey = settings.translationProvider.name,
        isDeepSeek = settings.translationProvider == NovelTranslationProvider.DEEPSEEK,
        showOptions = showOptions,
        batchLabel = stringResource(AYMR.strings.novel_reader_gemini_concurrency),
        maxBatchLabel = stringResource(AYMR.strings.novel_reader_gemini_batch_size),
        modelLabel = stringResource(AYMR.strings.novel_reader_ai_translator_model_id),
        temperature = temperature,
        onTemperatureChanged = { text ->
            temperature.value = text
            text.toFloatOrNull()?.takeIf { it in 0f..2f }?.let(onTemperatureChange)
        },
        topP = topP,
        topK = topK,
        onTopChanged = { text ->
            topK.value = text
            text.toIntOrNull()?.takeIf { it > 0 }?.let(onTopKChange)
        },
    )
    // GenerationSettingsContent returns a function of ColumnScope, which is called here with this
    // Column's scope.
    content(this)
}

/** The base URL of the selected provider; null for Gemini, whose address is fixed. */
private fun NovelReaderSettings.translationBaseUrl(): String? = when (translationProvider) {
    // Each provider with a configurable address returns its own stored URL. The else branch covers
    // the rest, and its null hides the URL field and the model section in the dialog.
    NovelTranslationProvider.OPENROUTER -> openRouterBaseUrl
    NovelTranslationProvider.DEEPSEEK -> deepSeekBaseUrl
    NovelTranslationProvider.MISTRAL -> mistralBaseUrl
    NovelTranslationProvider.NVIDIA -> nvidiaBaseUrl
    NovelTranslationProvider.OLLAMA_CLOUD -> ollamaCloudBaseUrl
    else -> null
}

/** The API key of the selected provider. */
private fun NovelReaderSettings.translationApiKey(): String = when (translationProvider) {
    // There is no else branch, so this when expression over the enum must name every provider. A
    // new provider won't compile until it gets a key here. Both Gemini entries read the same key.
    NovelTranslationProvider.GEMINI, NovelTranslationProvider.GEMINI_PRIVATE -> geminiApiKey
    NovelTranslationProvider.OPENROUTER -> openRouterApiKey
    NovelTranslationProvider.DEEPSEEK -> deepSeekApiKey
    NovelTranslationProvider.MISTRAL -> mistralApiKey
    NovelTranslationProvider.NVIDIA -> nvidiaApiKey
    NovelTranslationProvider.OLLAMA_CLOUD -> ollamaCloudApiKey
}
