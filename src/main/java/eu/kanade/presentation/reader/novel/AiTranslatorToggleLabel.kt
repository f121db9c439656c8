/*
 * Picks one of four localized strings for a toggle button's text by combining a fixed mode number
 * with the current value of a shared boolean state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Show/hide label of a toggle button; mode 0 labels the translator options, any other mode the generation settings.
 */
internal class AiTranslatorToggleLabel(
    private val mode: Int,
    private val showState: State<Boolean>,
) {

    /**
     * Reading showState.value inside this composable makes the label recompose whenever the state
     * flips; scope is accepted so callers can invoke it from a RowScope content lambda, but it is
     * not read here.
     */
    @Composable
    operator fun invoke(scope: RowScope) {
        // For example, mode 1 with showState true yields the generation hide text, while mode 0
        // with false yields the translator show text.
        when (mode) {
            0 -> {
                Text(
                    text = if (showState.value) stringResource(AYMR.strings.novel_reader_ai_translator_toggle_hide)
                    else stringResource(AYMR.strings.novel_reader_ai_translator_toggle_show),
                )
            }
            else -> {
                Text(
                    text = if (showState.value) stringResource(AYMR.strings.novel_reader_ai_translator_generation_hide)
                    else stringResource(AYMR.strings.novel_reader_ai_translator_generation_show),
                )
            }
        }
    }
}
