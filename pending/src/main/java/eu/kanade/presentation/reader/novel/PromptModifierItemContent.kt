/*
 * Draws one toggleable prompt modifier as a rounded surface labelled with its localized string.
 * The set of enabled modifiers lives in shared temporary state. A click builds a new set with this
 * modifier's id added or removed, stores it in that state, and hands the same set to the setter
 * callback.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.tachiyomi.ui.reader.novel.translation.GeminiPromptModifier
import tachiyomi.presentation.core.i18n.stringResource

private class PromptModifierItemContent(
    private val tempEnabledModifiers: androidx.compose.runtime.MutableState<Set<String>>,
    private val items: List<GeminiPromptModifier>,
    private val onSetGeminiEnabledPromptModifiers: (Set<String>) -> Unit,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val modifier = items[index]
        // Membership is read when the row composes, and the click handler uses this captured
        // value. Writing the state recomposes the row with the flipped color.
        val enabled = modifier.id in tempEnabledModifiers.value
        val label = stringResource(modifier.labelRes)
        // Toggling works on a Set, so adding an id that is already present or removing one that is
        // absent leaves it unchanged; for example, {a} plus b gives {a, b}.
        Surface(
            modifier = Modifier
                .clickable(
                    onClick = {
                        val updatedModifiers =
                            if (enabled) tempEnabledModifiers.value - modifier.id else tempEnabledModifiers.value + modifier.id
                        tempEnabledModifiers.value = updatedModifiers
                        onSetGeminiEnabledPromptModifiers(updatedModifiers)
                    }
                ),
            shape = RoundedCornerShape(16.dp),
            color = if (enabled) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
            content = {
                Text(text = label)
            }
        )
    }

}
