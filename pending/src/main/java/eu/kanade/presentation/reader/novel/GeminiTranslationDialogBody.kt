/*
 * Renders one page of a tabbed settings dialog for AI translation of novel chapters. The class is
 * built once with every value, state holder and callback the pages need. Invoking it with a tab
 * index lays out a scrolling column with a heading and the settings blocks chosen for that index.
 * Each block wraps one section composable and forwards the matching subset of constructor values
 * to it unchanged, in a fixed positional order. Several MutableState holders, such as the
 * provider, model and API version, go to more than one section, so an edit in one section is seen
 * by the others when they recompose. For the third page, the test status and message of the
 * selected provider are picked before they are handed on.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.ProviderApiTestStatus
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Page content of the AI translator dialog. The page index decides which settings blocks are shown.
 */
@Suppress("LongMethod")
internal class GeminiTranslationDialogBody(
    private val providerSettingsStatus: ProviderApiTestStatus,
    private val providerSettingsModels: ProviderApiTestStatus,
    private val geminiSettingsStatus: ProviderApiTestStatus,
    private val openAISettingsStatus: ProviderApiTestStatus,
    private val vertexAISettingsStatus: ProviderApiTestStatus,
    private val providerSettingsModelsSummary: String?,
    private val providerSettingsModelsMessage: String?,
    private val geminiSettingsMessage: String?,
    private val openAISettingsMessage: String?,
    private val vertexAISettingsMessage: String?,
    private val providerSettingsModelsAvailable: Boolean,
    private val geminiStatus: GeminiStatusPresentation,
    private val alpha: Float,
    private val macroCount: Int,
    private val novelTranslationProvider: MutableState<NovelTranslationProvider>,
    private val geminiModel: MutableState<String>,
    private val geminiApiVersion: MutableState<String>,
    private val openAIAllowNonStreamingFallback: Boolean,
    private val providerSettingsPrompt: Boolean,
    private val geminiModelEditor: () -> Unit,
    private val openAIModelEditor: () -> Unit,
    private val geminiTemperature: (Float) -> Unit,
    private val providerSettingsInfo: String,
    private val providerSettingsStatusText: String,
    private val geminiTransportEditor: () -> Unit,
    private val providerSettingsUseCache: Boolean,
    private val openAICoreEditor: () -> Unit,
    private val providerSettingsEditPrompt: Boolean,
    private val geminiEditPrompt: Boolean,
    private val openAIEditPrompt: Map<String, String>,
    private val geminiModelInfoLines: MutableState<String>,
    private val geminiModelsExtras: (String) -> Unit,
    private val openAIModelsText: String,
    private val geminiFailoverModelsInfo: Map<String, String>,
    private val geminiFailoverModels: MutableState<String>,
    private val onGeminiFailoverModelsChange: (String) -> Unit,
    private val geminiFailoverModelsText: String,
    private val transportTimeoutInfo: Map<String, String>,
    private val transportTimeout: MutableState<String>,
    private val onTransportTimeoutChange: (String) -> Unit,
    private val transportTimeoutText: String,
    private val requestCoreInfo: Map<String, String>,
    private val requestCore: MutableState<String>,
    private val onRequestCoreChange: (String) -> Unit,
    private val requestCoreText: String,
    private val maxOutputInfo: Map<String, String>,
    private val maxOutput: MutableState<String>,
    private val onMaxOutputChange: (String) -> Unit,
    private val maxOutputText: String,
    private val inputCharsPerMinuteInfo: Map<String, String>,
    private val inputCharsPerMinute: MutableState<String>,
    private val onInputCharsPerMinuteChange: (String) -> Unit,
    private val inputCharsPerMinuteText: String,
    private val safetyEnabled: Boolean,
    private val safetyLevel: MutableState<String>,
    private val onSafetyLevelChange: (String) -> Unit,
    private val safetyLevelText: String,
    private val safetyLevels: List<String>,
    private val blockAction: MutableState<String>,
    private val onBlockActionChange: (String) -> Unit,
    private val blockActionText: String,
    private val thinkingLevel: MutableState<String>,
    private val onThinkingLevelChange: (String) -> Unit,
    private val responseType: MutableState<String>,
    private val responseTypes: List<String>,
    private val readingMode: MutableState<String>,
    private val responseSchema: MutableState<String>,
    private val onReadingModeChange: (String) -> Unit,
    private val onResponseSchemaChange: (String) -> Unit,
    private val responseTypeText: String,
    private val readingModes: List<String>,
    private val readingModeText: String,
    private val isOpenAIProvider: Boolean,
    private val quota: MutableState<String>,
    private val onQuotaChange: (String) -> Unit,
    private val quotaLabel: String,
    private val quotaInfo: String,
    private val quotaSummary: String,
    private val quotaPlaceholder: String,
    private val onGeminiModelChange: (String) -> Unit,
    private val onGeminiApiVersionChange: (String) -> Unit,
    private val settings: NovelReaderSettings,
    private val onNovelTranslationProviderChange: (NovelTranslationProvider) -> Unit,
    private val providerLabel: String,
    private val onRefreshModelsClick: () -> Unit,
    private val onTestConnectionClick: () -> Unit,
    private val onResetPromptClick: () -> Unit,
    private val onApplyPresetClick: () -> Unit,
    private val onClearCacheClick: () -> Unit,
    private val systemPrompt: MutableState<String>,
    private val apiKey: MutableState<String>,
    private val translationStyle: MutableState<String>,
    private val glossary: MutableState<String>,
    private val contextChapters: MutableState<String>,
    private val chunkSize: MutableState<String>,
    private val requestDelay: MutableState<String>,
    private val customModel: MutableState<String>,
    private val customModelText: String,
    private val onCustomModelChange: (String) -> Unit,
    private val apiKeyHint: String,
    private val baseUrlHint: String,
    private val customModelHint: String,
    private val isRefreshingModels: Boolean,
    private val isTestingConnection: Boolean,
    private val isResettingPrompt: Boolean,
    private val isApplyingPreset: Boolean,
    private val isClearingCache: Boolean,
    private val baseUrl: MutableState<String>,
    private val promptPreset: MutableState<String>,
    private val onPromptPresetChange: (String) -> Unit,
    private val promptPresetText: String,
    private val promptPresetInfo: String,
    private val promptPresetSummary: String,
    private val customPrompt: MutableState<String>,
    private val onCustomPromptChange: (String) -> Unit,
    private val customPromptText: String,
    private val glossaryMode: MutableState<String>,
    private val onGlossaryModeChange: (String) -> Unit,
    private val glossaryModeText: String,
    private val glossaryEnabled: Boolean,
    private val outputFormat: MutableState<String>,
    private val onOutputFormatChange: (String) -> Unit,
    private val outputFormatText: String,
    private val onEditPromptClick: () -> Unit,
    private val editPromptText: String,
    private val keepFormatting: Boolean,
    private val translateTitles: Boolean,
    private val preserveNames: Boolean,
    private val showOriginal: Boolean,
    private val onTranslationStyleChange: (String) -> Unit,
    private val onGlossaryChange: (String) -> Unit,
    private val onContextChaptersChange: (String) -> Unit,
    private val onChunkSizeChange: (String) -> Unit,
    private val onRequestDelayChange: (String) -> Unit,
    private val onKeepFormattingChange: (Boolean) -> Unit,
    private val onTranslateTitlesChange: (Boolean) -> Unit,
    private val onPreserveNamesChange: (Boolean) -> Unit,
    private val onShowOriginalChange: (Boolean) -> Unit,
    private val onGlossaryEnabledChange: (Boolean) -> Unit,
    private val onSystemPromptChange: (String) -> Unit,
    private val targetLanguage: MutableState<String>,
    private val onTargetLanguageChange: (String) -> Unit,
    private val targetLanguageText: String,
    private val onCopyPromptClick: () -> Unit,
    private val onPastePromptClick: () -> Unit,
    private val onResetSettingsClick: () -> Unit,
    private val onExportSettingsClick: () -> Unit,
    private val onImportSettingsClick: () -> Unit,
    private val generationPresets: List<String>,
    private val temperature: MutableState<String>,
    private val topP: MutableState<String>,
    private val topK: MutableState<String>,
    private val onTemperatureChange: (String) -> Unit,
    private val onTopPChange: (String) -> Unit,
    private val maxRetries: MutableState<String>,
    private val onMaxRetriesChange: (String) -> Unit,
    private val maxRetriesText: String,
    private val retryDelay: MutableState<String>,
    private val temperatureText: String,
    private val topPText: String,
    private val topKText: String,
    private val debugLogLines: List<String>,
    private val onClearLogsClick: () -> Unit,
    private val logsExpanded: MutableState<Boolean>,
) {

    // Lays out the page for the given tab index. Index 0 shows the status and request core blocks.
    // Index 1 shows request core, then generation. Index 2 shows system, then logs. Any other
    // value, such as 3 or -1, leaves only the heading. Blocks are emitted in source order, not
    // grouped by tab, so on tab 1 core always comes before generation, and on tab 2 system always
    // comes before logs.
    @Composable
    operator fun invoke(tab: Int) {
        // Padding comes before verticalScroll in the chain, so the 12dp by 10dp inset sits outside
        // the scrolling area and stays put while the content moves. The scroll state is remembered
        // at a call site that does not depend on tab, so switching tabs reuses the same scroll
        // state instead of creating a fresh one for each page.
        val scrollModifier = Modifier
            .padding(horizontal = 12.dp, vertical = 10.dp)
            .verticalScroll(rememberScrollState())
        // Children are stacked with a 12dp gap and aligned to the start edge. The heading and
        // every block are direct children, so the same gap separates each of them.
        Column(
            modifier = scrollModifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading is the only child that does not depend on tab, so it is drawn even for
            // an index that matches no block.
            Text(
                text = stringResource(AYMR.strings.novel_reader_ai_translator_title),
                style = MaterialTheme.typography.titleMedium,
            )

            // The status overview appears on the first page only.
            if (tab == 0) {
                // Every block in this method follows the same pattern: a localized title and
                // summary, then a content lambda that calls exactly one section.
                GeminiSettingsBlock(
                    title = stringResource(AYMR.strings.novel_reader_ai_translator_status_title),
                    summary = stringResource(AYMR.strings.novel_reader_ai_translator_status_summary),
                ) {
                    // Arguments are positional, and many share a type such as
                    // MutableState<String>, (String) -> Unit or () -> Unit. Reordering them here
                    // or in the section's signature would still compile while wiring values to the
                    // wrong controls. geminiModel, geminiApiVersion and novelTranslationProvider
                    // are the same holder objects later given to the core section, so both blocks
                    // on tab 0 read and write one shared value.
                    GeminiStatusSection(
                        providerSettingsModelsAvailable,
                        geminiStatus,
                        alpha,
                        macroCount,
                        novelTranslationProvider,
                        geminiModel,
                        geminiApiVersion,
                        openAIAllowNonStreamingFallback,
                        providerSettingsPrompt,
                        geminiModelEditor,
                        openAIModelEditor,
                        geminiTemperature,
                        providerSettingsInfo,
                        providerSettingsStatusText,
                        geminiTransportEditor,
                        providerSettingsUseCache,
                        openAICoreEditor,
                    )
                }
            }

            // The request core block belongs to the first two pages, so it is built with identical
            // arguments on tab 0 and tab 1.
            if (tab == 0 || tab == 1) {
                // The title and summary come from string resources, so the block's heading changes
                // with locale, not with tab.
                GeminiSettingsBlock(
                    title = stringResource(AYMR.strings.novel_reader_ai_translator_core_title),
                    summary = stringResource(AYMR.strings.novel_reader_ai_translator_core_summary),
                ) {
                    // The tab index is forwarded as the first argument so the section can differ
                    // between page 0 and page 1. No other section receives it. Around ninety
                    // values follow in a fixed order that must match the section's parameter list
                    // exactly. Several of them share the same type and would not be caught by the
                    // compiler if swapped.
                    GeminiRequestCoreSection(
                        tab,
                        providerSettingsStatusText,
                        providerSettingsEditPrompt,
                        geminiEditPrompt,
                        openAIEditPrompt,
                        geminiModelInfoLines,
                        geminiModelsExtras,
                        geminiTemperature,
                        openAIModelsText,
                        geminiFailoverModelsInfo,
                        geminiFailoverModels,
                        onGeminiFailoverModelsChange,
                        geminiFailoverModelsText,
                        transportTimeoutInfo,
                        transportTimeout,
                        onTransportTimeoutChange,
                        transportTimeoutText,
                        requestCoreInfo,
                        requestCore,
                        onRequestCoreChange,
                        requestCoreText,
                        maxOutputInfo,
                        maxOutput,
                        onMaxOutputChange,
                        maxOutputText,
                        inputCharsPerMinuteInfo,
                        inputCharsPerMinute,
                        onInputCharsPerMinuteChange,
                        inputCharsPerMinuteText,
                        safetyEnabled,
                        safetyLevel,
                        onSafetyLevelChange,
                        safetyLevelText,
                        safetyLevels,
                        blockAction,
                        onBlockActionChange,
                        blockActionText,
                        thinkingLevel,
                        onThinkingLevelChange,
                        responseType,
                        responseTypes,
                        readingMode,
                        responseSchema,
                        onReadingModeChange,
                        onResponseSchemaChange,
                        responseTypeText,
                        readingModes,
                        readingModeText,
                        isOpenAIProvider,
                        quota,
                        onQuotaChange,
                        quotaLabel,
                        quotaInfo,
                        quotaSummary,
                        quotaPlaceholder,
                        geminiModel,
                        onGeminiModelChange,
                        geminiApiVersion,
                        onGeminiApiVersionChange,
                        settings,
                        novelTranslationProvider,
                        onNovelTranslationProviderChange,
                        providerLabel,
                        onRefreshModelsClick,
                        onTestConnectionClick,
                        onResetPromptClick,
                        onApplyPresetClick,
                        onClearCacheClick,
                        systemPrompt,
                        apiKey,
                        translationStyle,
                        glossary,
                        contextChapters,
                        chunkSize,
                        requestDelay,
                        customModel,
                        customModelText,
                        onCustomModelChange,
                        apiKeyHint,
                        baseUrlHint,
                        customModelHint,
                        isRefreshingModels,
                        isTestingConnection,
                        isResettingPrompt,
                        isApplyingPreset,
                        isClearingCache,
                        baseUrl,
                    )
                }
            }

            // Reading novelTranslationProvider.value during composition subscribes this page to
            // the provider state. Changing the provider anywhere therefore recomposes the page and
            // picks a new status and message.
            if (tab == 2) {
                // Providers without their own API test show Idle and no message
                val programStatus = when (novelTranslationProvider.value) {
                    // Both when expressions over the enum have no else branch. A new
                    // NovelTranslationProvider constant will not compile until a branch is added
                    // here and in programMessage below.
                    NovelTranslationProvider.OPENAI_COMPATIBLE_V1,
                    NovelTranslationProvider.GEMINI_RELAY,
                    -> ProviderApiTestStatus.Idle
                    // CUSTOM_PROVIDER pairs providerSettingsStatus with
                    // providerSettingsModelsSummary in the message lookup, not with a field named
                    // like a message. Keep both lookups in step when editing either one.
                    NovelTranslationProvider.CUSTOM_PROVIDER -> providerSettingsStatus
                    // Worked case: with GOOGLE_GEMINI selected, the section receives
                    // geminiSettingsStatus and geminiSettingsMessage. Switching to
                    // OPENAI_COMPATIBLE_V1 changes them to Idle and null on the next
                    // recomposition.
                    NovelTranslationProvider.GOOGLE_GEMINI -> geminiSettingsStatus
                    // LOCAL_MODEL takes the models status, providerSettingsModels, and below it
                    // providerSettingsModelsMessage, not the general providerSettingsStatus.
                    NovelTranslationProvider.LOCAL_MODEL -> providerSettingsModels
                    // The chat-style OpenAI provider uses the OpenAI test fields, while
                    // OPENAI_COMPATIBLE_V1 falls into the Idle group above.
                    NovelTranslationProvider.OPENAI_COMPATIBLE_CHAT -> openAISettingsStatus
                    // Vertex AI gets its own status field here and vertexAISettingsMessage below.
                    NovelTranslationProvider.VERTEX_AI -> vertexAISettingsStatus
                }
                // Lists the same provider groups as programStatus, so the status and message
                // always describe the same test. A null here always goes with Idle above.
                val programMessage = when (novelTranslationProvider.value) {
                    NovelTranslationProvider.OPENAI_COMPATIBLE_V1,
                    NovelTranslationProvider.GEMINI_RELAY,
                    -> null
                    // Returns the models summary string, which can itself be null, so a provider
                    // outside the first group may still hand over no message.
                    NovelTranslationProvider.CUSTOM_PROVIDER -> providerSettingsModelsSummary
                    NovelTranslationProvider.GOOGLE_GEMINI -> geminiSettingsMessage
                    NovelTranslationProvider.LOCAL_MODEL -> providerSettingsModelsMessage
                    NovelTranslationProvider.OPENAI_COMPATIBLE_CHAT -> openAISettingsMessage
                    NovelTranslationProvider.VERTEX_AI -> vertexAISettingsMessage
                }
                // This block gets the single status and message resolved above, never the separate
                // per-provider fields.
                GeminiSettingsBlock(
                    title = stringResource(AYMR.strings.novel_reader_ai_translator_system_title),
                    summary = stringResource(AYMR.strings.novel_reader_ai_translator_system_summary),
                ) {
                    // Receives programStatus and programMessage as resolved values, plus the
                    // provider holder itself. The action callbacks and busy flags for refresh,
                    // connection test, prompt reset, preset apply and cache clear are the same
                    // ones given to the core section. Pages 0 to 2 therefore trigger the same
                    // operations and show the same busy state. translationStyle, glossary,
                    // contextChapters, chunkSize, requestDelay and systemPrompt are also shared
                    // holders with the core section.
                    GeminiAdvancedSettingsSection(
                        promptPreset,
                        onPromptPresetChange,
                        geminiTemperature,
                        promptPresetText,
                        promptPresetInfo,
                        promptPresetSummary,
                        customPrompt,
                        onCustomPromptChange,
                        customPromptText,
                        glossaryMode,
                        onGlossaryModeChange,
                        glossaryModeText,
                        glossaryEnabled,
                        outputFormat,
                        onOutputFormatChange,
                        outputFormatText,
                        onEditPromptClick,
                        editPromptText,
                        keepFormatting,
                        isOpenAIProvider,
                        translateTitles,
                        preserveNames,
                        showOriginal,
                        translationStyle,
                        onTranslationStyleChange,
                        glossary,
                        onGlossaryChange,
                        contextChapters,
                        onContextChaptersChange,
                        chunkSize,
                        onChunkSizeChange,
                        requestDelay,
                        onRequestDelayChange,
                        settings,
                        onKeepFormattingChange,
                        onTranslateTitlesChange,
                        onPreserveNamesChange,
                        onShowOriginalChange,
                        onGlossaryEnabledChange,
                        systemPrompt,
                        onSystemPromptChange,
                        targetLanguage,
                        onTargetLanguageChange,
                        targetLanguageText,
                        programMessage,
                        programStatus,
                        novelTranslationProvider,
                        onCopyPromptClick,
                        onPastePromptClick,
                        onResetSettingsClick,
                        onRefreshModelsClick,
                        onTestConnectionClick,
                        onResetPromptClick,
                        isRefreshingModels,
                        isTestingConnection,
                        isResettingPrompt,
                        onExportSettingsClick,
                        isApplyingPreset,
                        onApplyPresetClick,
                        onImportSettingsClick,
                        isClearingCache,
                        onClearCacheClick,
                    )
                }
            }

            // Only on the second page. Because it follows the core block in source order, the
            // generation block always renders below it.
            if (tab == 1) {
                // Title and summary are the generation strings, which are distinct from the core
                // block shown above it on the same tab.
                GeminiSettingsBlock(
                    title = stringResource(AYMR.strings.novel_reader_ai_translator_generation_title),
                    summary = stringResource(AYMR.strings.novel_reader_ai_translator_generation_summary),
                ) {
                    // readingMode, responseSchema and their change callbacks are the same holders
                    // and lambdas the core section uses, so editing them in either block on tab 1
                    // updates both. geminiTemperature is the same Float callback handed to the
                    // status, core and system sections. The temperature, topP and topK holders are
                    // separate Strings edited only here, while the unchanged String labels travel
                    // alongside them.
                    GeminiGenerationSection(
                        generationPresets,
                        temperature,
                        topP,
                        topK,
                        onTemperatureChange,
                        onTopPChange,
                        maxRetries,
                        onMaxRetriesChange,
                        geminiTemperature,
                        maxRetriesText,
                        isOpenAIProvider,
                        retryDelay,
                        temperatureText,
                        topPText,
                        topKText,
                        readingMode,
                        onReadingModeChange,
                        novelTranslationProvider,
                        responseSchema,
                        onResponseSchemaChange,
                    )
                }
            }

            // The logs block is last on the third page and appears after the system block.
            if (tab == 2) {
                // Its title and summary use the logs string resources, which no other tab shows.
                GeminiSettingsBlock(
                    title = stringResource(AYMR.strings.novel_reader_ai_translator_logs_title),
                    summary = stringResource(AYMR.strings.novel_reader_ai_translator_logs_summary),
                ) {
                    // logsExpanded is a MutableState held by the caller, not remembered here.
                    // Whether the log list is expanded therefore survives leaving and returning to
                    // tab 2 for as long as the caller keeps that holder. debugLogLines is a plain
                    // list fixed at construction, so new lines appear only when the caller builds
                    // the body again with a new list.
                    GeminiDebugInfoSection(
                        debugLogLines,
                        logsExpanded,
                        onClearLogsClick,
                    )
                }
            }
        }
    }
}
