/*
 * Renders one outlined button per reasoning-effort string in a lazy list. Its click handler is a
 * GeminiTranslationReasoningChoiceAction built from the item, the four level labels, the reasoning
 * label, the temporary reasoning state and the setter and log callbacks. The handler is remembered
 * in the composer and rebuilt only when one of those inputs changes. The button's content color
 * comes from the theme: primary when the temporary reasoning state equals this item,
 * onSurfaceVariant otherwise. The label inside the button comes from a
 * GeminiTranslationReasoningButtonContent given the same labels and state.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda

class GeminiTranslationItemsPart1_34Default4(
    val items: List<String>,
    val tempReasoningState: MutableState<String>,
    val onSetGeminiReasoningEffort: (String) -> Unit,
    val onAddLog: (String) -> Unit,
    val reasoningLabel: String,
    val reasoningMinimalLabel: String,
    val reasoningLowLabel: String,
    val reasoningMediumLabel: String,
    val reasoningHighLabel: String,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: LazyItemScope,
        it: Int,
        composer: Composer,
        changed: Int,
    ) {
        // Mark which of the scope and index arguments changed since the last composition
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(it)) 32 else 16)
        }
        // As with the other item renderers, any dirty pattern other than 146 under mask 0x93 runs
        // the body; otherwise the whole group is skipped.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val item = items.get(it)
            composer.startReplaceGroup(-150035033)
            // Every one of these nine values goes into the action, so a change to any of them must
            // replace the stored handler, or a click would act on stale labels or a stale
            // callback.
            val invalid = composer.changed(tempReasoningState) or
                composer.changed(item) or
                composer.changed(onSetGeminiReasoningEffort) or
                composer.changed(onAddLog) or
                composer.changed(reasoningLabel) or
                composer.changed(reasoningMinimalLabel) or
                composer.changed(reasoningLowLabel) or
                composer.changed(reasoningMediumLabel) or
                composer.changed(reasoningHighLabel)
            var onClick = composer.rememberedValue()
            // An empty slot, as on first composition, also forces the handler to be created and
            // stored.
            if (invalid || onClick === Composer.Empty) {
                val action = GeminiTranslationReasoningChoiceAction(item, onSetGeminiReasoningEffort, reasoningLabel, tempReasoningState, reasoningMinimalLabel, reasoningLowLabel, reasoningMediumLabel, reasoningHighLabel, onAddLog)
                composer.updateRememberedValue(action)
                onClick = action
            }
            val contentPadding = ButtonDefaults.ContentPadding
            // This is an exact string match, so with the state holding "low" only the item "low"
            // gets the primary color. Each branch reads the color scheme inside its own replace
            // group, so the two paths keep distinct groups.
            val selectedColors = if (tempReasoningState.value == item) {
                composer.startReplaceGroup(-149574281)
                val colorScheme = composer.consume(LocalColorScheme)
                composer.endReplaceGroup()
                colorScheme.primary
            } else {
                composer.startReplaceGroup(-149448018)
                val colorScheme1 = composer.consume(LocalColorScheme)
                composer.endReplaceGroup()
                colorScheme1.onSurfaceVariant
            }
            OutlinedButton(
                onClick as () -> Unit,
                null,
                false,
                null,
                ButtonDefaults.outlinedButtonColors(selectedColors, composer),
                null,
                null,
                rememberComposableLambda(
                    565344804,
                    GeminiTranslationReasoningButtonContent(item, reasoningMinimalLabel, reasoningLowLabel, reasoningMediumLabel, reasoningHighLabel, tempReasoningState),
                    composer,
                ),
                composer,
                0x30000000,
                494,
            )
            // Closes the item group opened before the change checks; the start and end must pair
            // on every path through the body.
            composer.endReplaceGroup()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
