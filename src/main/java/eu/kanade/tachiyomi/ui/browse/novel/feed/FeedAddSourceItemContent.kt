/*
 * Renders one row of the add-source list in a lazy list: a full-width column holding a clickable
 * row with the source's name and its localized language, then a divider. The class is the item
 * lambda itself and drives the Composer directly. It records which inputs changed, then either
 * emits the column and row nodes in strict start/end order or skips to the group end so the
 * earlier output stays. Clicking a row passes its source to onAdd.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(InternalComposeApi::class)

package eu.kanade.tachiyomi.ui.browse.novel.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.LocalTypography
import androidx.compose.material3.Text
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materialize
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.util.composableValue
import eu.kanade.presentation.util.runComposable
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
        // dirty starts as the caller's flags, and the composer is asked only where a slot is still
        // zero; for example, changed = 0 with a new scope gives dirty = 4, and an unchanged scope
        // gives 2.
        var dirty = changed
        if ((changed and 6) == 0) {
            dirty = dirty or if (composer.changed(scope)) 4 else 2
        }
        // The same check for index in the next bit pair: 32 when the index differs from last time,
        // 16 when it matches.
        if ((changed and 0x30) == 0) {
            dirty = dirty or if (composer.changed(index)) 32 else 16
        }
        val gapComposer = composer
        // When shouldExecute declines, the else branch skips to the group end and keeps the
        // previous nodes.
        if (gapComposer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            // index must lie within items, or this throws before any group is started.
            val source = items[index]
            gapComposer.startReplaceGroup(1792869431)
            // The outer column stacks the row and the divider top to bottom, aligned to the start.
            val columnMeasurePolicy = composableValue(gapComposer) {
                columnMeasurePolicy(
                    Arrangement.Top,
                    Alignment.Start,
                )
            }
            val currentKeyInt = gapComposer.compositeKeyHashCode.hashCode()
            val currentLocalMap = gapComposer.currentCompositionLocalMap
            val materializedModifier = gapComposer.materialize(Modifier)
            val factory = ComposeUiNode.Constructor
            // A node is created on first insertion and reused afterwards; the Updater calls below
            // set its measure policy, locals, key hash and modifier, so they must follow the node
            // start.
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(factory)
            } else {
                gapComposer.useNode()
            }
            Updater<ComposeUiNode>(gapComposer).set(columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(gapComposer).set(currentLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(gapComposer).set(currentKeyInt, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(gapComposer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(gapComposer).set(materializedModifier, ComposeUiNode.SetModifier)
            val fillModifier = Modifier.fillMaxWidth(1.0f)
            // The click lambda is remembered and rebuilt only when onAdd or the source changes, or
            // when nothing is stored yet, so recomposition keeps the same instance.
            val clickChanged = gapComposer.changed(onAdd) or gapComposer.changedInstance(source)
            var onClick = gapComposer.rememberedValue()
            if (clickChanged || onClick === Composer.Empty) {
                onClick = { onAdd(source) }
                gapComposer.updateRememberedValue(onClick)
            }
            // The row fills the width, takes clicks, and pads 12dp horizontally and 10dp
            // vertically.
            @Suppress("UNCHECKED_CAST")
            val modifierThenPadding = fillModifier.clickable(
                onClick = onClick as () -> Unit,
            ).padding(
                12.0f.dp,
                10.0f.dp,
            )
            // The inner row lays the name and language side by side, top-aligned.
            val rowMeasurePolicy = composableValue(gapComposer) {
                rowMeasurePolicy(
                    Arrangement.Start,
                    Alignment.Top,
                )
            }
            val currentKeyInt2 = gapComposer.compositeKeyHashCode.hashCode()
            val currentLocalMap2 = gapComposer.currentCompositionLocalMap
            val materializedModifier2 = gapComposer.materialize(modifierThenPadding)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(factory)
            } else {
                gapComposer.useNode()
            }
            Updater<ComposeUiNode>(gapComposer).set(rowMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
            Updater<ComposeUiNode>(gapComposer).set(currentLocalMap2, ComposeUiNode.SetResolvedCompositionLocals)
            Updater<ComposeUiNode>(gapComposer).set(currentKeyInt2, ComposeUiNode.SetCompositeKeyHash)
            Updater<ComposeUiNode>(gapComposer).reconcile(ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
            Updater<ComposeUiNode>(gapComposer).set(materializedModifier2, ComposeUiNode.SetModifier)
            val localTypography = LocalTypography
            val bodyLarge = (gapComposer.consume(localTypography) as Typography).bodyLarge
            runComposable(gapComposer, 0) {
                Text(
                    source.name,
                    LayoutWeightElement(1.0f, true),
                    style = bodyLarge,
                )
            }
            val bodySmall = (gapComposer.consume(localTypography) as Typography).bodySmall
            runComposable(gapComposer, 0) {
                Text(
                    LocaleHelper.getLocalizedDisplayName(source.lang),
                    style = bodySmall,
                )
            }
            // Closes the row, so the divider becomes the column's second child; the next endNode
            // closes the column, and endReplaceGroup matches startReplaceGroup.
            gapComposer.endNode()
            runComposable(gapComposer, 0) {
                HorizontalDivider()
            }
            gapComposer.endNode()
            gapComposer.endReplaceGroup()
        } else {
            gapComposer.skipToGroupEnd()
        }
    }
}
