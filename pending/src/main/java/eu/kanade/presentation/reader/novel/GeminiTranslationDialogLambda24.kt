/*
 * Renders part of the AI translator dialog inside a Column as two cards, an automation card and a
 * connection card, each built with AiTranslatorPanelCard from a localized title, a localized
 * summary, null and a content object. The class stores every value the two cards need. When
 * invoked, it passes those values positionally to AnimeTrackInfoDialogHomeLambda15 and
 * GeminiTranslationDialogLambda28. MutableState fields and callbacks come from the caller and are
 * forwarded as the same references, so edits made inside either card land in the caller's state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import eu.kanade.presentation.track.anime.AnimeTrackInfoDialogHomeLambda15
import eu.kanade.tachiyomi.ui.reader.novel.ProviderApiTestStatus
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Implements the composable ColumnScope receiver lambda type as a class, so an instance can be
 * passed wherever such column content is expected. Every constructor value is read in invoke, and
 * none is reassigned here. The values from automationState through streamSummary go only to the
 * first card. The remaining values go to the second card, which also receives three of the
 * automation values.
 */
class GeminiTranslationDialogLambda24(
    val automationState: MutableState<Boolean>,
    val onAutomationToggle: (Boolean) -> Unit,
    val onAutomationChange: (String) -> Unit,
    val automationApiKey: String,
    val automationModel: String,
    val automationEndpoint: String,
    val connectionState: MutableState<Boolean>,
    val onConnectionChange: (Boolean) -> Unit,
    val connectionApiKey: String,
    val modelState: MutableState<String>,
    val onModelChange: (String) -> Unit,
    val modelName: String,
    val streamEnabled: Boolean,
    val streamState: MutableState<Boolean>,
    val onStreamChange: (Boolean) -> Unit,
    val streamLabel: String,
    val onStreamSave: () -> Unit,
    val streamSummary: String,
    val isConnected: Boolean,
    val isTesting: Boolean,
    val canTest: Boolean,
    val isLoading: Boolean,
    val hasError: Boolean,
    val translatorState: MutableState<String>,
    val onTranslatorChange: (String) -> Unit,
    val providerState: MutableState<String>,
    val onProviderChange: (String) -> Unit,
    val sourceLanguageState: MutableState<String>,
    val onSourceLanguageChange: (String) -> Unit,
    val targetLanguageState: MutableState<String>,
    val onTargetLanguageChange: (String) -> Unit,
    val promptState: MutableState<String>,
    val onPromptChange: (String) -> Unit,
    val readerSettings: NovelReaderSettings,
    val onSettingsChange: (String) -> Unit,
    val onFontChange: (String) -> Unit,
    val onSizeChange: (String) -> Unit,
    val onSpacingChange: (String) -> Unit,
    val onThemeChange: (String) -> Unit,
    val languageState: MutableState<String>,
    val onLanguageChange: (String) -> Unit,
    val voiceState: MutableState<String>,
    val onVoiceChange: (String) -> Unit,
    val endpointUrl: String,
    val apiKeyValue: String,
    val testStatus: ProviderApiTestStatus,
    val testResultState: MutableState<String>,
    val onTestClick: () -> Unit,
    val onSaveClick: () -> Unit,
    val onResetClick: () -> Unit,
    val onCopyClick: () -> Unit,
    val onPasteClick: () -> Unit,
    val onDismissClick: () -> Unit,
    val showAdvanced: Boolean,
    val showPreview: Boolean,
    val showLogs: Boolean,
    val onLogsClick: () -> Unit,
    val showHelp: Boolean,
    val onHelpClick: () -> Unit,
    val onDocsClick: () -> Unit,
    val enableFallback: Boolean,
    val onFallbackClick: () -> Unit,
) : @Composable ColumnScope.() -> Unit {
    // Composes the two cards one after the other. Because this runs in a ColumnScope, the
    // automation card is laid out above the connection card, and swapping the two calls swaps
    // their on-screen order.
    @Composable
    override fun invoke(
        scope: ColumnScope,
    ) {
        // Arguments to AnimeTrackInfoDialogHomeLambda15 are positional, so their order must follow
        // its constructor. Swapping two neighbours of the same type, such as automationApiKey and
        // automationModel (both Strings), would still compile but would wire each value to the
        // wrong field.
        AiTranslatorPanelCard(
            stringResource(AYMR.strings.novel_reader_ai_translator_more_automation_title),
            stringResource(AYMR.strings.novel_reader_ai_translator_system_automation_summary),
            null,
            AnimeTrackInfoDialogHomeLambda15(
                automationState,
                onAutomationToggle,
                onAutomationChange,
                automationApiKey,
                automationModel,
                automationEndpoint,
                connectionState,
                onConnectionChange,
                connectionApiKey,
                modelState,
                onModelChange,
                modelName,
                streamEnabled,
                streamState,
                onStreamChange,
                streamLabel,
                onStreamSave,
                streamSummary
            ),
        )
        // Besides its own values, this card receives onAutomationChange, automationApiKey and
        // automationModel, so both cards share the same automation callback and the same key and
        // model strings. In this positional list, onAutomationChange follows onVoiceChange, and
        // endpointUrl sits before automationApiKey and automationModel. Moving any of these would
        // feed the wrong GeminiTranslationDialogLambda28 parameter without a compile error
        // whenever the types match.
        AiTranslatorPanelCard(
            stringResource(AYMR.strings.novel_reader_ai_translator_more_connection_title),
            stringResource(AYMR.strings.novel_reader_ai_translator_system_connection_summary),
            null,
            GeminiTranslationDialogLambda28(
                isConnected,
                isTesting,
                canTest,
                isLoading,
                hasError,
                translatorState,
                onTranslatorChange,
                providerState,
                onProviderChange,
                sourceLanguageState,
                onSourceLanguageChange,
                targetLanguageState,
                onTargetLanguageChange,
                promptState,
                onPromptChange,
                readerSettings,
                onSettingsChange,
                onFontChange,
                onSizeChange,
                onSpacingChange,
                onThemeChange,
                languageState,
                onLanguageChange,
                voiceState,
                onVoiceChange,
                onAutomationChange,
                endpointUrl,
                automationApiKey,
                automationModel,
                apiKeyValue,
                testStatus,
                testResultState,
                onTestClick,
                onSaveClick,
                onResetClick,
                onCopyClick,
                onPasteClick,
                onDismissClick,
                showAdvanced,
                showPreview,
                showLogs,
                onLogsClick,
                showHelp,
                onHelpClick,
                onDocsClick,
                enableFallback,
                onFallbackClick
            ),
        )
    }
}
