/*
 * Draws a Material3 AlertDialog for Google translation with two language fields, an auto-start
 * switch, a progress readout while translating, and buttons chosen from isTranslating, canRetry
 * and showActions. The dialog keeps local drafts of both languages and the auto-start flag, so
 * edits show at once. Every edit is also reported through a callback, and stored values that come
 * back through settings resync the drafts. GoogleTranslationDialog calls
 * GoogleTranslationLanguageField once per language and owns each field's expanded flag. Every
 * editing control is disabled while isTranslating is true.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.translation.googleTranslationLanguageSuggestions
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderSettings
import eu.kanade.tachiyomi.ui.reader.novel.translation.TranslationPhase
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds no translation state of its own. Progress, phase and the retry and toggle flags all come
 * from the caller, and each button only invokes a callback. progress is read as a percentage.
 */
@Composable
fun GoogleTranslationDialog(
    settings: NovelReaderSettings,
    isTranslating: Boolean,
    progress: Int,
    phase: TranslationPhase,
    showActions: Boolean,
    canRetry: Boolean,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    onResume: () -> Unit,
    onToggleTranslation: () -> Unit,
    onClearTranslation: () -> Unit,
    onAutoStartChange: (Boolean) -> Unit,
    onSourceLangChange: (String) -> Unit,
    onTargetLangChange: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Typing updates this draft immediately. Because remember is keyed on the stored language, a
    // new stored value discards the draft and starts again from that value.
    var sourceLang by remember(settings.googleTranslationSourceLang) {
        mutableStateOf(settings.googleTranslationSourceLang)
    }
    var targetLang by remember(settings.googleTranslationTargetLang) {
        mutableStateOf(settings.googleTranslationTargetLang)
    }
    // Also copies the stored language into the draft after composition whenever the setting
    // changes.
    LaunchedEffect(settings.googleTranslationSourceLang) {
        sourceLang = settings.googleTranslationSourceLang
    }
    LaunchedEffect(settings.googleTranslationTargetLang) {
        targetLang = settings.googleTranslationTargetLang
    }
    // Each field's dropdown state lives here rather than inside the field, so the two menus open
    // and close independently.
    var sourceDropdownExpanded by remember { mutableStateOf(false) }
    var targetDropdownExpanded by remember { mutableStateOf(false) }
    // Seeded once from the stored flag. The unkeyed remember does not reset it when the setting
    // changes, so the effect below does that.
    var autoStartDraft by remember { mutableStateOf(settings.googleTranslationAutoStart) }
    // null means the effect below has not run yet, which forces the first run to adopt the stored
    // value.
    var previousAutoStartCommitted by remember { mutableStateOf<Boolean?>(null) }

    // Example: the stored value is false and the user flips the switch, so the draft becomes true
    // and onAutoStartChange(true) is sent. If the store then reports true, committed differs from
    // the previous false, the draft stays true and previous becomes true. If the store keeps
    // false, this effect does not rerun and the draft stays as the user left it.
    LaunchedEffect(settings.googleTranslationAutoStart) {
        val committedAutoStart = settings.googleTranslationAutoStart
        val previousCommitted = previousAutoStartCommitted
        val currentDraft = autoStartDraft
        // The draft is kept only while the stored value is the one seen last time
        val nextDraft = if (previousCommitted == null || committedAutoStart != previousCommitted) {
            committedAutoStart
        } else {
            currentDraft
        }
        previousAutoStartCommitted = committedAutoStart
        autoStartDraft = nextDraft
    }

    // The dialog's own confirm slot only closes it. Starting, cancelling and toggling a
    // translation all happen through the buttons inside the body.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(MR.strings.action_close))
            }
        },
        title = { Text(stringResource(AYMR.strings.novel_reader_google_translate_title)) },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Every keystroke is both shown and forwarded to onSourceLangChange, so the
                // setting follows the text as it is typed. "auto" is hint text only: clearing the
                // field forwards the empty text, not "auto".
                GoogleTranslationLanguageField(
                    value = sourceLang,
                    onValueChange = {
                        sourceLang = it
                        onSourceLangChange(it)
                    },
                    label = stringResource(AYMR.strings.novel_reader_google_translate_source),
                    placeholder = "auto",
                    expanded = sourceDropdownExpanded,
                    onExpandedChange = { sourceDropdownExpanded = it },
                    enabled = !isTranslating,
                )
                // Works the same way as the source field. "ru" is only the hint shown while the
                // field is empty.
                GoogleTranslationLanguageField(
                    value = targetLang,
                    onValueChange = {
                        targetLang = it
                        onTargetLangChange(it)
                    },
                    label = stringResource(AYMR.strings.novel_reader_google_translate_target),
                    placeholder = "ru",
                    expanded = targetDropdownExpanded,
                    onExpandedChange = { targetDropdownExpanded = it },
                    enabled = !isTranslating,
                )

                Text(stringResource(AYMR.strings.novel_reader_google_translate_backend_simple))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.Top,
                ) {
                    Text(
                        stringResource(AYMR.strings.novel_reader_google_translate_auto_start),
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 12.dp),
                    )
                    // The draft is set before the callback, so the switch moves without waiting
                    // for the setting to come back through settings.
                    Switch(
                        checked = autoStartDraft,
                        onCheckedChange = {
                            autoStartDraft = it
                            onAutoStartChange(it)
                        },
                        enabled = !isTranslating,
                    )
                }

                if (isTranslating) {
                    // The bar fraction is progress divided by 100, so 45 gives 0.45. Only the text
                    // below clamps the value.
                    LinearProgressIndicator(
                        progress = { progress / 100f },
                        modifier = Modifier.fillMaxWidth(),
                    )
                    Text(
                        when (phase) {
                            TranslationPhase.PREPARING ->
                                stringResource(AYMR.strings.novel_reader_google_translate_preparing)
                            // The number is clamped to 0..100 first: 130 shows as 100 and -5 shows
                            // as 0.
                            TranslationPhase.IDLE, TranslationPhase.TRANSLATING -> stringResource(
                                AYMR.strings.novel_reader_google_translate_progress,
                                progress.coerceIn(0, 100),
                            )
                        },
                    )
                }

                // This extra row appears only when canRetry is true. The toggle's label names the
                // view it switches to: when showActions is true it offers the original.
                if (canRetry) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        OutlinedButton(
                            onClick = onToggleTranslation,
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    if (showActions) {
                                        AYMR.strings.novel_reader_google_translate_show_original
                                    } else {
                                        AYMR.strings.novel_reader_google_translate_show_translation
                                    },
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                        OutlinedButton(
                            onClick = onClearTranslation,
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    AYMR.strings.novel_reader_google_translate_clear,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }

                // The primary button is picked in this order: Cancel while translating, then the
                // toggle when canRetry is true (labelled by showActions), and otherwise Confirm.
                // So Confirm appears only when not translating and canRetry is false.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    if (isTranslating) {
                        Button(
                            onClick = onCancel,
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    AYMR.strings.novel_reader_google_translate_cancel,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else if (canRetry && !showActions) {
                        Button(
                            onClick = onToggleTranslation,
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    AYMR.strings.novel_reader_google_translate_show_translation,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else if (canRetry && showActions) {
                        Button(
                            onClick = onToggleTranslation,
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    AYMR.strings.novel_reader_google_translate_show_original,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                    } else {
                        Button(
                            onClick = onConfirm,
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    AYMR.strings.novel_reader_google_translate_confirm,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                    // Re-translate appears only beside the toggle buttons, never beside Cancel or
                    // Confirm. One click calls onClearTranslation first and then onConfirm.
                    if (canRetry && !isTranslating) {
                        OutlinedButton(
                            onClick = {
                                onClearTranslation()
                                onConfirm()
                            },
                            modifier = Modifier
                                .weight(1f)
                                .defaultMinSize(minHeight = 56.dp),
                        ) {
                            Text(
                                text = stringResource(
                                    AYMR.strings.novel_reader_google_translate_retranslate,
                                ),
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * Stateless text field with a suggestion dropdown. The caller owns both value and expanded and
 * must write back whatever onValueChange and onExpandedChange report. Otherwise the text and the
 * menu will not change.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GoogleTranslationLanguageField(
    value: String,
    onValueChange: (String) -> Unit,
    label: String,
    placeholder: String,
    expanded: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    enabled: Boolean,
) {
    // Suggestions are recomputed only when the text changes, not on every recomposition.
    val suggestions = remember(value) {
        googleTranslationLanguageSuggestions(value)
    }
    // The menu is open only when the caller has expanded it and there is something to list. If
    // typing leaves no matches, expanded can stay true while the menu stays closed.
    val showDropdown = expanded && suggestions.isNotEmpty()
    ExposedDropdownMenuBox(
        expanded = showDropdown,
        onExpandedChange = {
            if (enabled && suggestions.isNotEmpty()) {
                // The requested value is ignored and the caller's flag is flipped instead. A click
                // on a disabled field, or on one with no suggestions, does nothing.
                onExpandedChange(!expanded)
            }
        },
        modifier = Modifier.fillMaxWidth(),
    ) {
        // Typing reports the new text and then asks to open the menu. For example, typing a letter
        // with matches opens the list, while typing one with none keeps it shut through
        // showDropdown.
        OutlinedTextField(
            value = value,
            onValueChange = {
                onValueChange(it)
                onExpandedChange(true)
            },
            label = { Text(label) },
            placeholder = { Text(placeholder) },
            trailingIcon = {
                if (suggestions.isNotEmpty()) {
                    // The arrow appears only when suggestions exist, and it reflects the caller's
                    // expanded flag.
                    ExposedDropdownMenuDefaults.TrailingIcon(expanded = expanded)
                }
            },
            singleLine = true,
            enabled = enabled,
            modifier = Modifier
                .menuAnchor(MenuAnchorType.PrimaryEditable)
                .fillMaxWidth(),
        )
        // Uses the same open condition as showDropdown, so the box and the menu agree.
        ExposedDropdownMenu(
            expanded = expanded && suggestions.isNotEmpty(),
            onDismissRequest = { onExpandedChange(false) },
        ) {
            // Picking a suggestion replaces the whole text with it and closes the menu. This goes
            // through the same onValueChange path as typing, so the dialog's setting callback
            // fires too.
            suggestions.forEach { suggestion ->
                DropdownMenuItem(
                    text = { Text(suggestion) },
                    onClick = {
                        onValueChange(suggestion)
                        onExpandedChange(false)
                    },
                )
            }
        }
    }
}
