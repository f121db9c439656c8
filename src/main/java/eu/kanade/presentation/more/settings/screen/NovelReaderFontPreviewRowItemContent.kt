/*
 * Draws one clickable card per font option in a lazy list. The option at the given index is turned
 * into a font family, a selected flag and a container color. These are wrapped in a Surface whose
 * body is drawn by NovelReaderFontPreviewRowItemSurfaceContent. Tapping the card calls onSelect
 * with that option. The click lambda is kept in the composer's remembered slots and rebuilt only
 * when onSelect or the option changes. The caller's change bits, completed here for scope and
 * index, decide whether the body runs or the whole group is skipped.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import kotlin.Unit
import kotlin.jvm.functions.Function4

class NovelReaderFontPreviewRowItemContent(
    val items: ArrayList<NovelReaderFontOption>,
    val selectedFontId: String?,
    val onSelect: (NovelReaderFontOption) -> Unit,
    val onRemoveImported: (NovelReaderFontOption) -> Unit,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When the caller left the bits under mask 6 at zero, the composer is asked whether scope
        // changed, and 4 (changed) or 2 (unchanged) is ORed in. Otherwise the passed bits stay as
        // they are.
        val changed1 = changed or if (changed and 6 == 0) {
            if (composer.changed(scope)) 4 else 2
        } else {
            changed
        }
        // Same step for index under mask 0x30: 32 is added when index changed and 16 when it did
        // not.
        val changed2 = changed1 or if (changed and 0x30 == 0) {
            if (composer.changed(index)) 32 else 16
        } else {
            changed1
        }
        val composer1 = composer
        // The first argument is false only when the masked bits equal exactly 0x92. For example,
        // changed 0 with scope and index both unchanged gives 2 or 16 = 18, and 18 and 0x93 =
        // 0x12, so it is true. When shouldExecute returns false, skipToGroupEnd keeps the previous
        // output of this group.
        if (!composer1.shouldExecute(changed2 and 0x93 != 0x92, changed2 and 1)) {
            composer1.skipToGroupEnd()
        } else {
            val entry = items[index]

            composer1.startReplaceGroup(514069593)
            // A null fontResId leaves family null, and the null is passed on to the card body.
            // Otherwise the id is converted with toInt and loaded as a single-font family.
            val arg = entry.fontResId
            val family = if (arg != null) {
                FontFamily(Font(arg.toInt()))
            } else {
                null
            }

            // Selection is by id equality, so a null selectedFontId matches only an option whose
            // id is also null.
            val selected = entry.id == selectedFontId
            val shape = RoundedCornerShape(14.dp)
            // Each color branch opens its own replace group, so switching a card between selected
            // and unselected replaces that group's slots instead of reusing the other branch's.
            val containerColor = if (selected) {
                composer1.startReplaceGroup(514216191)
                val colorScheme_0 = composableValue(composer1) { MaterialTheme.colorScheme }.primaryContainer
                composer1.endReplaceGroup()
                colorScheme_0
            } else {
                composer1.startReplaceGroup(514303425)
                val colorScheme_0 = composableValue(composer1) { MaterialTheme.colorScheme }.surfaceVariant
                composer1.endReplaceGroup()
                colorScheme_0
            }

            val select = onSelect
            // The lambda captures select and entry, so it is rebuilt when either of them changed.
            // The Composer.Empty check covers the first composition, when nothing has been stored
            // yet.
            val changedArg = composer1.changed(select) or composer1.changedInstance(entry)
            var func = composer1.rememberedValue()
            if (changedArg || func == Composer.Empty) {
                func = { select(entry) }
                composer1.updateRememberedValue(func)
            }
            val modifier = Modifier.clickable(onClick = func as () -> Unit)

            // The card body is remembered as a composable lambda whose content object carries
            // family, entry, selected and onRemoveImported.
            val composableLambda = composableValue(composer1) {
                rememberComposableLambda(
                    968442892,
                    true,
                    NovelReaderFontPreviewRowItemSurfaceContent(family, entry, selected, onRemoveImported),
                )
            }

            runComposable(composer1, 0) {
                Surface(
                    modifier,
                    shape,
                    containerColor,
                    content = composableLambda as @androidx.compose.runtime.Composable () -> Unit,
                )
            }
            // Closes the replace group opened before the font family was built, so both ends stay
            // inside the executing branch.
            composer1.endReplaceGroup()
        }
    }
}
