/*
 * Renders one choice chip per entry of a lazy list, where each entry pairs a label with a batch
 * size and a concurrency. The chip shows as selected when both temporary text states hold exactly
 * those two numbers. Its click handler is a GeminiTranslationBatchChoiceAction built from the
 * preset, the states and the callbacks. The handler is kept in the composer's remembered slot and
 * reused by later recompositions until one of its inputs changes.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState

class GeminiTranslationItemsPart1_32Default4(
    val items: List<Pair<String, Pair<Int, Int>>>,
    val tempBatchState: MutableState<String>,
    val tempConcurrencyState: MutableState<String>,
    val onSetGeminiBatchSize: (Int) -> Unit,
    val onSetGeminiConcurrency: (Int) -> Unit,
    val onAddLog: (String) -> Unit,
    val speedLabel: String,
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
        // The body is skipped only when the masked bits equal 146. That needs the scope marked 2
        // and the index marked 16 by the checks above, bit 128 set and bit 1 clear; any other mix
        // recomposes.
        if (composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            val pair = items.get(it)
            composer.startReplaceGroup(565918106)
            val label = pair.first
            val preset = pair.second
            val b = preset.first
            val c = preset.second
            // Selection compares text, so the preset (8, 2) is selected only when the states read
            // "8" and "2"; a value such as "08" does not match.
            val selected = tempBatchState.value == b.toString() && tempConcurrencyState.value == c.toString()
            // Each value the action captures is checked, and `or` runs every changed call instead
            // of stopping at the first true one.
            val invalid = composer.changed(tempBatchState) or
                composer.changed(b) or
                composer.changed(tempConcurrencyState) or
                composer.changed(c) or
                composer.changed(onSetGeminiBatchSize) or
                composer.changed(onSetGeminiConcurrency) or
                composer.changed(onAddLog) or
                composer.changed(speedLabel) or
                composer.changed(label)
            var onClick = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, so the action is built on first
            // composition as well as after a change.
            if (invalid || onClick === Composer.Empty) {
                val action = GeminiTranslationBatchChoiceAction(b, c, onSetGeminiBatchSize, onSetGeminiConcurrency, speedLabel, label, tempBatchState, tempConcurrencyState, onAddLog)
                composer.updateRememberedValue(action)
                onClick = action
            }
            AiTranslatorChoiceChip(0, composer, label, onClick as () -> Unit, selected)
            composer.endReplaceGroup()
        } else {
            // When skipping, the chip emitted earlier for this index is left as it was.
            composer.skipToGroupEnd()
        }
    }
}
