/*
 * Shows a card of tools for the text the reader has selected, fed by the screen model's Success
 * state and answering only through callbacks. SelectedTextTranslationOverlay picks the tabs from
 * two reader settings, remembers the active tab for the current selection session, and hands that
 * tab's ui state to TranslationContent or DictionaryContent. Those two map each state to a button,
 * a spinner, the result or a message. Nothing is fetched here on its own: a translation or lookup
 * starts only from a tab click while its state is Idle, or from the Idle button.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.PrimaryTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryUiState
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextTranslationUiState
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Tab order follows the buildList below: translation comes before dictionary when both are on.
 */
enum class TabType {
    TRANSLATION,
    DICTIONARY,
}

/**
 * The tools for the text selected in the reader: its translation, its dictionary entry (each
 * tab shown when its setting is on), pronounce, copy and close.
 */
@Composable
fun SelectedTextTranslationOverlay(
    state: NovelReaderScreenModel.State.Success,
    onTranslate: () -> Unit,
    onLookup: () -> Unit,
    onRetryTranslation: () -> Unit,
    onRetryLookup: () -> Unit,
    onPronounce: (String) -> Unit,
    onCopy: (String) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // With no selection there is no card at all, and the function returns before any state is
    // remembered.
    val selection = state.selectedTextSelection ?: return
    val settings = state.readerSettings
    val tabs = buildList {
        if (settings.selectedTextTranslationEnabled) add(TabType.TRANSLATION)
        if (settings.novelDictionaryEnabled) add(TabType.DICTIONARY)
    }
    // With both settings off there is nothing to show, so no card is drawn.
    if (tabs.isEmpty()) return
    // Keyed on the session id, so a new selection starts again on the first tab (translation when
    // it is on). Recompositions within one session keep the user's choice.
    val activeTab = remember(selection.sessionId) { mutableStateOf(tabs.first()) }
    Card(
        modifier = modifier
            .padding(16.dp)
            .widthIn(max = 360.dp)
            .heightIn(max = 420.dp)
            .testTag("selected_text_overlay"),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceContainerHigh),
    ) {
        Column(Modifier.padding(12.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(selection.text, style = MaterialTheme.typography.titleSmall, maxLines = 3)
            // The tab row appears only when there are two tabs; with one tab, its content shows
            // directly.
            if (tabs.size > 1) {
                PrimaryTabRow(selectedTabIndex = tabs.indexOf(activeTab.value)) {
                    tabs.forEach { tab ->
                        Tab(
                            selected = activeTab.value == tab,
                            onClick = {
                                activeTab.value = tab
                                // A tab asks for its answer only when it has none yet.
                                when (tab) {
                                    // Only Idle triggers the call. Translating, Result,
                                    // Unavailable and Error are left alone, so switching tabs back
                                    // and forth never sends a new request; Error is retried
                                    // through its own button.
                                    TabType.TRANSLATION -> if (state.selectedTextTranslationUiState is NovelSelectedTextTranslationUiState.Idle) onTranslate()
                                    TabType.DICTIONARY -> if (state.novelDictionaryUiState is NovelDictionaryUiState.Idle) onLookup()
                                }
                            },
                            text = {
                                Text(
                                    stringResource(
                                        when (tab) {
                                            TabType.TRANSLATION -> AYMR.strings.novel_reader_selected_text_translation_section
                                            TabType.DICTIONARY -> AYMR.strings.novel_reader_dictionary_tab
                                        },
                                    ),
                                )
                            },
                        )
                    }
                }
            }
            // Weight with fill = false lets this part shrink to the space the 420 dp cap leaves
            // after the title, tabs and buttons, and scroll inside it. This keeps the buttons
            // below on the card.
            Column(Modifier.weight(1f, fill = false).verticalScroll(rememberScrollState())) {
                when (activeTab.value) {
                    TabType.TRANSLATION -> TranslationContent(state.selectedTextTranslationUiState, onTranslate, onRetryTranslation)
                    TabType.DICTIONARY -> DictionaryContent(selection, state.novelDictionaryUiState, onLookup, onRetryLookup)
                }
            }
            // Pronounce and copy act on the whole selected text, whichever tab is active.
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                TextButton(onClick = { onPronounce(selection.text) }) {
                    Text(stringResource(AYMR.strings.novel_reader_selected_text_pronounce))
                }
                TextButton(onClick = { onCopy(selection.text) }) {
                    Text(stringResource(MR.strings.action_copy_to_clipboard))
                }
                TextButton(onClick = onClose) { Text(stringResource(MR.strings.action_close)) }
            }
        }
    }
}

/**
 * One view per translation state; only the Idle and Error buttons act, and they do so by calling
 * back.
 */
@Composable
private fun TranslationContent(state: NovelSelectedTextTranslationUiState, onTranslate: () -> Unit, onRetry: () -> Unit) {
    when (state) {
        NovelSelectedTextTranslationUiState.Idle -> TextButton(onClick = onTranslate) {
            Text(stringResource(AYMR.strings.novel_reader_selected_text_translation_action_translate))
        }
        is NovelSelectedTextTranslationUiState.Translating -> CircularProgressIndicator()
        is NovelSelectedTextTranslationUiState.Result -> Text(
            state.result.translatedText,
            modifier = Modifier.testTag("selected_text_translation"),
        )
        is NovelSelectedTextTranslationUiState.Unavailable ->
            Text(stringResource(AYMR.strings.novel_reader_selected_text_unavailable))
        is NovelSelectedTextTranslationUiState.Error -> TextButton(onClick = onRetry) {
            Text(stringResource(AYMR.strings.novel_reader_selected_text_translation_action_retry))
        }
    }
}

/**
 * The dictionary counterpart of TranslationContent; the selection supplies the fallback headword.
 */
@Composable
private fun DictionaryContent(
    selection: NovelSelectedTextSelection,
    state: NovelDictionaryUiState,
    onLookup: () -> Unit,
    onRetry: () -> Unit,
) {
    when (state) {
        NovelDictionaryUiState.Idle -> TextButton(onClick = onLookup) {
            Text(stringResource(AYMR.strings.novel_reader_dictionary_lookup))
        }
        is NovelDictionaryUiState.Looking -> CircularProgressIndicator()
        is NovelDictionaryUiState.Result -> {
            // An empty result shows the no-entries text, and the loop below then draws nothing.
            if (state.result.entries.isEmpty()) {
                Text(stringResource(AYMR.strings.novel_reader_dictionary_no_entries))
            }
            // Each entry's headline falls back to the selected text when the headword is blank,
            // and listOfNotNull drops a null part of speech. Example: headword "" and part of
            // speech "noun", with "run" selected, gives "run · noun".
            state.result.entries.forEach { entry ->
                Text(
                    listOfNotNull(entry.headword.ifBlank { selection.text }, entry.partOfSpeech).joinToString(" · "),
                    fontWeight = FontWeight.Bold,
                )
                // Definitions are numbered from 1, so the first one reads "1. " followed by its
                // text.
                entry.definitions.forEachIndexed { index, definition -> Text("${index + 1}. $definition") }
            }
        }
        is NovelDictionaryUiState.Unavailable -> Text(stringResource(AYMR.strings.novel_reader_selected_text_unavailable))
        is NovelDictionaryUiState.Error -> TextButton(onClick = onRetry) {
            // The dictionary's Error state reuses the translation retry label, and the button
            // calls onRetry (onRetryLookup from the overlay).
            Text(stringResource(AYMR.strings.novel_reader_selected_text_translation_action_retry))
        }
    }
}
