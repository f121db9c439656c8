package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.presentation.reader.novel.NovelReaderFontSource
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.LocalizeKt

// Card content: font sample, label, source/selection tag and, for imported fonts, a delete action.
internal class NovelReaderFontPreviewRowItemSurfaceContent(
    val fontFamily: FontFamily?,
    val option: NovelReaderFontOption,
    val isSelected: Boolean,
    val onRemoveImported: (NovelReaderFontOption) -> Unit,
) : (Composer, Int) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        val composer1 = composer as GapComposer
        // A value of 2 under mask 3 means nothing changed; only then may the card content be
        // skipped.
        if (composer1.shouldExecute(changed and 1, changed and 3 != 2)) {
            val modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp)
            // Start-aligned column with 2dp between rows, inside 12dp by 8dp padding.
            val policy = ColumnKt.columnMeasurePolicy(Arrangement.spacedBy(2.dp), Alignment.Start, composer1, 6)
            val hashCode = composer1.compositeKeyHashCode.hashCode()
            val localMap = composer1.currentCompositionLocalScope()
            val materialized = composer1.materializeModifier(modifier)
            val factory = ComposeUiNode.Constructor
            // The node is created on first composition and reused afterwards; the updater then
            // applies the policy, locals, key hash and modifier. end(true) at the bottom closes
            // this node.
            composer1.startReusableNode()
            if (composer1.inserting) {
                composer1.createNode(factory)
            } else {
                composer1.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer1)
            updater.set(policy, ComposeUiNode.SetMeasurePolicy)
            updater.set(localMap, ComposeUiNode.SetResolvedCompositionLocals)
            updater.set(hashCode, ComposeUiNode.SetCompositeKeyHash)
            updater.reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            updater.set(materialized, ComposeUiNode.SetModifier)

            val titleMedium = MaterialTheme.getTypography(composer1).titleMedium
            val family = fontFamily
            // The sample is drawn in the option's own font so the user can compare fonts before
            // choosing.
            TextKt.Text_Nvy7gAk(
                "Aa", null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                titleMedium.copy(fontFamily = family),
                composer1, 6, 0, 131070,
            )

            val entry = option
            val label = entry.label
            val source = entry.source
            // The label uses the same family, so it also previews the font.
            TextKt.Text_Nvy7gAk(
                label, null, 0L, 0L, null, null, null, 0L, null, 0L, 2, false, 1, 0, null,
                MaterialTheme.getTypography(composer1).labelMedium.copy(fontFamily = family),
                composer1, 0, 24960, 110590,
            )

            // Only one tag is shown, and selection wins over source. A selected imported font
            // shows the selected tag, yet still gets the delete action below.
            if (isSelected) {
                composer1.startReplaceGroup(-647567751)
                val text = LocalizeKt.stringResource(AYMR.strings.novel_reader_font_section_selected, composer1)
                val labelSmall = MaterialTheme.getTypography(composer1).labelSmall
                TextKt.Text_Nvy7gAk(
                    text, null, MaterialTheme.getColorScheme(composer1).primary, 0L, null, null, null, 0L,
                    null, 0L, 0, false, 0, 0, null, labelSmall, composer1, 0, 0, 131066,
                )
                composer1.end(false)
            } else if (source == NovelReaderFontSource.LOCAL_PRIVATE) {
                composer1.startReplaceGroup(-647183661)
                val text = LocalizeKt.stringResource(AYMR.strings.novel_reader_font_section_local, composer1)
                val labelSmall = MaterialTheme.getTypography(composer1).labelSmall
                TextKt.Text_Nvy7gAk(
                    text, null, MaterialTheme.getColorScheme(composer1).onSurfaceVariant, 0L, null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, labelSmall, composer1, 0, 0, 131066,
                )
                composer1.end(false)
            } else if (source == NovelReaderFontSource.USER_IMPORTED) {
                composer1.startReplaceGroup(-646793712)
                val text = LocalizeKt.stringResource(AYMR.strings.novel_reader_font_section_imported, composer1)
                val labelSmall = MaterialTheme.getTypography(composer1).labelSmall
                TextKt.Text_Nvy7gAk(
                    text, null, MaterialTheme.getColorScheme(composer1).onSurfaceVariant, 0L, null, null,
                    null, 0L, null, 0L, 0, false, 0, 0, null, labelSmall, composer1, 0, 0, 131066,
                )
                composer1.end(false)
            } else {
                // An empty group here keeps every branch opening exactly one group, so the slot
                // layout stays aligned when the tag disappears.
                composer1.startReplaceGroup(-646498964)
                composer1.end(false)
            }

            // Delete is offered only for user-imported fonts, whether or not they are selected.
            if (source == NovelReaderFontSource.USER_IMPORTED) {
                composer1.startReplaceGroup(-646384326)
                val text = LocalizeKt.stringResource(MR.strings.action_delete, composer1)
                val labelSmall = MaterialTheme.getTypography(composer1).labelSmall
                val error = MaterialTheme.getColorScheme(composer1).error
                val remove = onRemoveImported
                // The handler is rebuilt only when onRemoveImported or the option instance
                // changes; otherwise the remembered one is reused.
                val invalid = composer1.changed(remove) or composer1.changedInstance(entry)
                var onClick = composer1.rememberedValue()
                if (invalid || onClick == Composer.Empty) {
                    onClick = { remove(entry) }
                    composer1.updateRememberedValue(onClick)
                }
                TextKt.Text_Nvy7gAk(
                    text,
                    Modifier.clickable(onClick = onClick as () -> Unit),
                    error,
                    0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelSmall, composer1, 0, 0, 131064,
                )
                composer1.end(false)
            } else {
                composer1.startReplaceGroup(-646037684)
                composer1.end(false)
            }
            // Closes the column node started by startReusableNode.
            composer1.end(true)
        } else {
            composer1.skipToGroupEnd()
        }
    }
}
