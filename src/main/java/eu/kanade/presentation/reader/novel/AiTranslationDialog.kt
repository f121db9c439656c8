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
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import eu.kanade.tachiyomi.ui.reader.novel.translation.translationModel
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The reader's AI translator: the provider with its key and model, the target language, and the
 * chapter's translation (start, stop, show original or translation, clear) with its log.
 */
@Composable
fun AiTranslationDialog(
    settings: NovelReaderSettings,
    translation: NovelReaderScreenModel.GoogleTranslation,
    onProviderChange: (NovelTranslationProvider) -> Unit,
    onApiKeyChange: (String) -> Unit,
    onModelChange: (String) -> Unit,
    onTargetLangChange: (String) -> Unit,
    onStart: () -> Unit,
    onStop: () -> Unit,
    onToggleVisibility: () -> Unit,
    onClear: () -> Unit,
    onDismiss: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(AYMR.strings.novel_reader_ai_translator_title)) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(stringResource(AYMR.strings.novel_reader_translation_provider), style = MaterialTheme.typography.labelLarge)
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
                OutlinedTextField(
                    value = settings.translationApiKey(),
                    onValueChange = onApiKeyChange,
                    label = { Text(stringResource(AYMR.strings.novel_reader_gemini_api_key)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("ai_translator_api_key"),
                )
                OutlinedTextField(
                    value = settings.translationModel(),
                    onValueChange = onModelChange,
                    label = { Text(stringResource(AYMR.strings.novel_reader_ai_translator_model_id)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("ai_translator_model"),
                )
                OutlinedTextField(
                    value = settings.geminiTargetLang,
                    onValueChange = onTargetLangChange,
                    label = { Text(stringResource(AYMR.strings.novel_reader_gemini_target_lang)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag("ai_translator_target_lang"),
                )
                if (translation.isTranslating) {
                    LinearProgressIndicator(progress = { translation.progress / 100f }, modifier = Modifier.fillMaxWidth())
                }
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    if (translation.isTranslating) {
                        TextButton(onClick = onStop) { Text(stringResource(AYMR.strings.novel_reader_ai_translator_action_stop)) }
                    } else {
                        TextButton(onClick = onStart) { Text(stringResource(AYMR.strings.novel_reader_gemini_action_start)) }
                    }
                    if (translation.hasCache) {
                        TextButton(onClick = onToggleVisibility) {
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
                translation.logs.takeLast(20).forEach { Text(it, style = MaterialTheme.typography.bodySmall) }
            }
        },
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(MR.strings.action_close)) } },
    )
}

/** The API key of the selected provider. */
private fun NovelReaderSettings.translationApiKey(): String = when (translationProvider) {
    NovelTranslationProvider.GEMINI, NovelTranslationProvider.GEMINI_PRIVATE -> geminiApiKey
    NovelTranslationProvider.OPENROUTER -> openRouterApiKey
    NovelTranslationProvider.DEEPSEEK -> deepSeekApiKey
    NovelTranslationProvider.MISTRAL -> mistralApiKey
    NovelTranslationProvider.NVIDIA -> nvidiaApiKey
    NovelTranslationProvider.OLLAMA_CLOUD -> ollamaCloudApiKey
}
