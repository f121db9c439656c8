package eu.kanade.tachiyomi.ui.browse.novel.feed

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.util.system.LocaleHelper

/**
 * Source list item for the "add source" dialog.
 */
internal class FeedAddSourceItemContent(
    private val items: List<NovelCatalogueSource>,
    private val onAdd: (NovelCatalogueSource) -> Unit,
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int,
    ) {
        var dirty = changed
        // When the caller gave no change bits for scope, ask the composer: 4 means changed, 2
        // means unchanged.
        if ((changed and 6) == 0) {
            dirty = dirty or if ((composer as GapComposer).changed(scope)) 4 else 2
        }
        // The same check for index, with 32 for changed and 16 for unchanged.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if ((composer as GapComposer).changed(index)) 32 else 16
        }
        val gapComposer = composer as GapComposer
        // The body runs unless dirty masked by 0x93 equals 146: bits 2, 16 and 128 set and bit 1
        // clear, where 2 and 16 mean scope and index were reported unchanged.
        if (gapComposer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
            // Throws if index is outside items.
            val source = items[index]
            // This group is closed by end(false) after the divider; the start and end must stay
            // paired.
            gapComposer.startReplaceGroup(1792869431)
            val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                Arrangement.Top,
                Alignment.Start,
                gapComposer,
                0,
            )
            // Key, locals and modifier are read before the node starts so they can be applied to
            // it below.
            val currentKeyInt = gapComposer.compositeKeyHashCode.hashCode()
            val currentLocalMap = gapComposer.currentCompositionLocalScope()
            val materializedModifier = ZIndexModifierKt.materializeModifier(gapComposer, Modifier)
            val factory = ComposeUiNode.Constructor
            gapComposer.startReusableNode()
            // On first insertion a new node is created; on recomposition the existing node at this
            // slot is reused.
            if (gapComposer.inserting) {
                gapComposer.createNode(factory)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(
                gapComposer,
                currentLocalMap,
                ComposeUiNode.SetResolvedCompositionLocals,
            )
            Updater.set_impl(gapComposer, currentKeyInt, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.SetModifier)
            val fillModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
            // Non-short-circuit or, so both checks always run and each keeps its own remembered
            // slot in step.
            val clickChanged = gapComposer.changed(onAdd) or gapComposer.changedInstance(source)
            var onClick = gapComposer.rememberedValue()
            // Empty means no value is stored yet, so the lambda is built on first composition and
            // when onAdd or source changes.
            if (clickChanged || onClick === Composer.Empty) {
                onClick = { onAdd(source) }
                gapComposer.updateRememberedValue(onClick)
            }
            // The clickable row fills the width and has 12 dp horizontal and 10 dp vertical
            // padding.
            @Suppress("UNCHECKED_CAST")
            val modifierThenPadding = OffsetKt.padding_VpY3zN4(
                ClickableKt.`clickable_oSLSa3U$default`(
                    fillModifier,
                    false,
                    null,
                    null,
                    onClick as () -> Unit,
                    15,
                ),
                12.0f,
                10.0f,
            )
            val rowMeasurePolicy = RowKt.rowMeasurePolicy(
                Arrangement.Start,
                Alignment.Top,
                gapComposer,
                0,
            )
            val currentKeyInt2 = gapComposer.compositeKeyHashCode.hashCode()
            val currentLocalMap2 = gapComposer.currentCompositionLocalScope()
            val materializedModifier2 = ZIndexModifierKt.materializeModifier(gapComposer, modifierThenPadding)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(factory)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(
                gapComposer,
                currentLocalMap2,
                ComposeUiNode.SetResolvedCompositionLocals,
            )
            Updater.set_impl(gapComposer, currentKeyInt2, ComposeUiNode.SetCompositeKeyHash)
            Updater.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater.set_impl(gapComposer, materializedModifier2, ComposeUiNode.SetModifier)
            val localTypography = TypographyKt.LocalTypography
            // Weight 1 with fill lets the name take all leftover row width, so the language sits
            // at the end.
            TextKt.Text_Nvy7gAk(
                source.name,
                LayoutWeightElement(1.0f, true),
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                (gapComposer.consume(localTypography) as Typography).bodyLarge,
                gapComposer,
                0,
                0,
                131068,
            )
            TextKt.Text_Nvy7gAk(
                LocaleHelper.getLocalizedDisplayName(source.lang),
                null,
                0L,
                0L,
                null,
                null,
                null,
                0L,
                null,
                0L,
                0,
                false,
                0,
                0,
                null,
                (gapComposer.consume(localTypography) as Typography).bodySmall,
                gapComposer,
                0,
                0,
                131070,
            )
            // Closes the Row node. The divider then follows it inside the Column.
            gapComposer.end(true)
            CardKt.HorizontalDivider_9IZ8Weo(
                null,
                0.0f,
                0L,
                gapComposer,
                0,
                7,
            )
            // Closes the Column node, then the replace group.
            gapComposer.end(true)
            gapComposer.end(false)
        } else {
            // Nothing changed, so the earlier output is kept as it is.
            gapComposer.skipToGroupEnd()
        }
    }
}
