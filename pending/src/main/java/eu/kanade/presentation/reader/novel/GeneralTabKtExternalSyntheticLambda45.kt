/*
 * Draws one of several small pieces of reader-settings UI, chosen by the integer given at
 * construction, each driven by the one shared `MutableState`. Branches cover an expand arrow, a
 * custom-modifier button label, a multi-line modifier editor with a hint, an active-provider
 * label, three slider parts handled by helpers, a text button and a single-line text field. Every
 * inline branch first asks the composer whether it must run and otherwise skips to the end of its
 * group, keeping the previous output. The state must hold the type its branch casts to: `Boolean`
 * for 0, `NovelTranslationProvider` for 3 and `String` for 1, 2 and the fallback; any other type
 * throws `ClassCastException`.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelTranslationProvider
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

class GeneralTabKtExternalSyntheticLambda45(
    private val classId: Int,
    private val state: MutableState<*>,
) : (Composer, Int) -> Any? {

    override fun invoke(composer: Composer, changed: Int): Any? {
        when (classId) {
            0 -> {
                // Content is emitted unless the low two bits of `changed` equal 2; in that case
                // `skipToGroupEnd` leaves the earlier output in place.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) runComposable(composer, 0) {
                    // A `true` state shows the down arrow and `false` shows the right arrow, so
                    // the icon follows whether the section is open.
                    Icon(
                        imageVector = if (state.value as Boolean) {
                            Icons.Filled.KeyboardArrowDown
                        } else {
                            Icons.Filled.KeyboardArrowRight
                        },
                        contentDescription = null,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            1 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) runComposable(composer, 0) {
                    // A blank string, including one of only spaces, shows the add label; any other
                    // text shows the active label.
                    Text(
                        text = if ((state.value as String).isBlank()) {
                            stringResource(AYMR.strings.novel_reader_ai_translator_custom_modifier_add)
                        } else {
                            stringResource(AYMR.strings.novel_reader_ai_translator_custom_modifier_active)
                        },
                        modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
                        style = MaterialTheme.typography.labelMedium,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) runComposable(composer, 0) {
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        // The change callback is remembered with `state` as its key, so a new one
                        // is built only when a different state object is passed in.
                        OutlinedTextField(
                            value = state.value as String,
                            onValueChange = remember(state) { ReadingTabKtExternalSyntheticLambda59(1, state) },
                            modifier = Modifier.fillMaxWidth(),
                            label = ComposableSingletonsGeminiTranslationDialogKt.customModifierLabel,
                            minLines = 4,
                        )
                        Text(
                            text = stringResource(AYMR.strings.novel_reader_ai_translator_custom_modifier_hint),
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) runComposable(composer, 0) {
                    // The localized template is filled through `String.format` with the provider's
                    // label, so the template must hold exactly one string placeholder.
                    val text = stringResource(AYMR.strings.novel_reader_ai_translator_more_active_provider).format(
                        getAiTranslatorProviderLabel(state.value as NovelTranslationProvider),
                    )
                    Text(
                        text = text,
                        modifier = Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                        color = MaterialTheme.colorScheme.onSurface,
                        style = MaterialTheme.typography.labelLarge,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            // The slider branches return whatever their helper returns, while the inline branches
            // return `Unit`.
            4 -> return sliderSettingLabel(state, composer, changed)

            5 -> return sliderSettingValue(state, composer, changed)

            6 -> return sliderSettingSummary(state, composer, changed)

            7 -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) runComposable(composer, 0) {
                    // `remember` has no key here, so the click handler made on first composition
                    // keeps the state it captured then.
                    TextButton(
                        onClick = remember { ReadingTabKtExternalSyntheticLambda32(1, state) },
                        content = ComposableSingletonsReadingTabKt.textButtonContent,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            else -> {
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) runComposable(composer, 0) {
                    // As with the button, the unkeyed `remember` holds on to the first callback
                    // even if a different state object is passed later.
                    TextField(
                        value = state.value as String,
                        onValueChange = remember { ReadingTabKtExternalSyntheticLambda59(0, state) },
                        singleLine = true,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
