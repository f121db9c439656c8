/*
 * Emits the card body as a column layout node built directly through the composer. It creates or
 * reuses a ComposeUiNode and sets its measure policy (2 dp spacing, start alignment), composition
 * locals, key hash and padded modifier. It then emits the Text children, and endNode closes the
 * node. The given fontFamily styles both the "Aa" sample and the label, while isSelected and the
 * option's source choose the small tag. isSelected is checked before source, so a selected
 * imported font shows the selected tag and, because the delete check looks only at source, still
 * gets its delete action.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.presentation.reader.novel.NovelReaderFontSource
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
import tachiyomi.presentation.core.i18n.stringResource

// Card content: font sample, label, source/selection tag and, for imported fonts, a delete action.
internal class NovelReaderFontPreviewRowItemSurfaceContent(
    val fontFamily: FontFamily?,
    val option: NovelReaderFontOption,
    val isSelected: Boolean,
    val onRemoveImported: (NovelReaderFontOption) -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val composer1 = composer
        // The body runs unless the caller's bits masked with 3 equal exactly 2 and shouldExecute
        // agrees to skip. In that case skipToGroupEnd keeps the earlier content.
        if (composer1.shouldExecute(changed and 3 != 2, changed and 1)) {
            val modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
            val policy = composableValue(composer1) { columnMeasurePolicy(Arrangement.spacedBy(2.dp), Alignment.Start) }
            // The composite key hash and the current composition locals are read before the node
            // is opened and are written onto it below.
            val hashCode = composer1.compositeKeyHashCode.hashCode()
            val localMap = composer1.currentCompositionLocalMap
            // materialize resolves any composed modifier elements against this composer before the
            // node receives the modifier.
            val materialized = composer1.materialize(modifier)
            val factory = ComposeUiNode.Constructor
            // startReusableNode must be matched by the endNode at the end of this branch. In
            // between, inserting decides whether a new node is built from the factory or the
            // existing node is reused.
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(factory)
            } else {
                composer1.useNode()
            }
            // Updater.set writes a value when the node is being inserted or when the value differs
            // from the one remembered for it, so an unchanged policy, locals map or hash causes no
            // update.
            val updater = Updater<ComposeUiNode>(composer1)
            updater.set(policy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(hashCode, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            updater.set(materialized, ComposeUiNode.SetModifier)

            val titleMedium = composableValue(composer1) { MaterialTheme.typography }.titleMedium
            val family = fontFamily
            // The sample glyphs use titleMedium with the option's family copied in, and a null
            // family is copied in as null.
            runComposable(composer1, 6) { Text("Aa", style = titleMedium.copy(fontFamily = family)) }

            val entry = option
            val label = entry.label
            val source = entry.source
            val labelMedium = composableValue(composer1) { MaterialTheme.typography }.labelMedium
            runComposable(composer1, 0) {
                // Long labels are cut to a single line ending in an ellipsis, in labelMedium with
                // the same family as the sample.
                Text(label, overflow = TextOverflow.Ellipsis, maxLines = 1, style = labelMedium.copy(fontFamily = family))
            }

            // Exactly one of four replace groups is entered: selected, LOCAL_PRIVATE,
            // USER_IMPORTED, or an empty group for any other source. For example, a selected
            // LOCAL_PRIVATE font shows only the selected tag, in the primary color.
            if (isSelected) {
                composer1.startReplaceGroup(-647567751)
                val text = composableValue(composer1) { stringResource(AYMR.strings.novel_reader_font_section_selected) }
                val labelSmall = composableValue(composer1) { MaterialTheme.typography }.labelSmall
                val primary = composableValue(composer1) { MaterialTheme.colorScheme }.primary
                runComposable(composer1, 0) { Text(text, color = primary, style = labelSmall) }
                composer1.endReplaceGroup()
            } else if (source == NovelReaderFontSource.LOCAL_PRIVATE) {
                composer1.startReplaceGroup(-647183661)
                val text = composableValue(composer1) { stringResource(AYMR.strings.novel_reader_font_section_local) }
                val labelSmall = composableValue(composer1) { MaterialTheme.typography }.labelSmall
                val onSurfaceVariant = composableValue(composer1) { MaterialTheme.colorScheme }.onSurfaceVariant
                runComposable(composer1, 0) { Text(text, color = onSurfaceVariant, style = labelSmall) }
                composer1.endReplaceGroup()
            } else if (source == NovelReaderFontSource.USER_IMPORTED) {
                composer1.startReplaceGroup(-646793712)
                val text = composableValue(composer1) { stringResource(AYMR.strings.novel_reader_font_section_imported) }
                val labelSmall = composableValue(composer1) { MaterialTheme.typography }.labelSmall
                val onSurfaceVariant = composableValue(composer1) { MaterialTheme.colorScheme }.onSurfaceVariant
                runComposable(composer1, 0) { Text(text, color = onSurfaceVariant, style = labelSmall) }
                composer1.endReplaceGroup()
            } else {
                // An empty group is still opened, so this branch occupies its own group like the
                // three tag branches.
                composer1.startReplaceGroup(-646498964)
                composer1.endReplaceGroup()
            }

            // Only USER_IMPORTED options get the delete text, drawn in labelSmall with the theme's
            // error color.
            if (source == NovelReaderFontSource.USER_IMPORTED) {
                composer1.startReplaceGroup(-646384326)
                val text = composableValue(composer1) { stringResource(MR.strings.action_delete) }
                val labelSmall = composableValue(composer1) { MaterialTheme.typography }.labelSmall
                val error = composableValue(composer1) { MaterialTheme.colorScheme }.error
                val remove = onRemoveImported
                // The remembered lambda captures remove and entry. It is rebuilt when either
                // changed or when nothing was stored yet, and calling it passes this option to
                // onRemoveImported.
                val invalid = composer1.changed(remove) or composer1.changedInstance(entry)
                var onClick = composer1.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = { remove(entry) }
                    composer1.updateRememberedValue(onClick)
                }
                runComposable(composer1, 0) {
                    // The delete text carries its own clickable modifier, placed inside the card
                    // Surface whose clickable calls onSelect.
                    Text(text, Modifier.clickable(onClick = onClick as () -> Unit), error, style = labelSmall)
                }
                composer1.endReplaceGroup()
            } else {
                composer1.startReplaceGroup(-646037684)
                composer1.endReplaceGroup()
            }
            // Closes the node started by startReusableNode, so every Text emitted above becomes
            // one of its children.
            composer1.endNode()
        } else {
            composer1.skipToGroupEnd()
        }
    }
}
