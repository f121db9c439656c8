/*
 * Puts up to eleven captured values behind one three-argument function and chooses a body by
 * classId. With classId 0 the captures are cast to a PageCurlState, a transition style, a
 * coroutine scope and eight MutableStates and handed, with the Density, IntSize and Offset
 * arguments, to a helper whose result is returned. Any other classId reads the captures as a novel
 * extension item, its plugin and optional click callbacks, and uses p2 and p3 as Composer and
 * change flags to emit the item's row of icon buttons. The install step ordinal, the plugin
 * subtype and which callbacks are non-null decide the buttons.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.RowKt
import androidx.compose.material3.CardKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntSize

import coil3.gif.`AnimatedImageDecoder$$ExternalSyntheticLambda0`

import eu.kanade.presentation.browse.novel.`ComposableSingletons$NovelExtensionsScreenKt`
import eu.kanade.presentation.browse.novel.NovelExtensionRowAction
import eu.kanade.presentation.browse.novel.`NovelExtensionsScreenKt$$ExternalSyntheticLambda5`
import eu.kanade.presentation.browse.novel.resolveNovelExtensionRowAction
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionItem
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelPageTransitionStyle
import eu.belrabex.pagecurl.page.PageCurlState

import kotlinx.coroutines.CoroutineScope

import tachiyomi.domain.extension.novel.model.NovelPlugin

// Two lambdas of the same shape merged into one class; classId selects the body that runs.
class PageTurnPageRendererKtExternalSyntheticLambda7(
    @JvmField val captured0: Any?,
    @JvmField val captured1: Any?,
    @JvmField val captured2: Any?,
    @JvmField val captured3: Any?,
    @JvmField val captured4: Any?,
    @JvmField val captured5: Any?,
    @JvmField val captured6: Any?,
    @JvmField val captured7: Any?,
    @JvmField val captured8: Any?,
    @JvmField val captured9: Any?,
    @JvmField val captured10: Any?,
    @JvmField val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        when (classId) {
            // Each capture is cast to its expected type before the call, so constructor arguments
            // passed in the wrong order fail here with a cast exception rather than inside the
            // helper.
            0 -> return `lambdaCurl$lambda$17$lambda$15`(
                captured0 as PageCurlState,
                captured1 as NovelPageTransitionStyle,
                captured2 as CoroutineScope,
                captured3 as MutableState<*>,
                captured4 as MutableState<*>,
                captured5 as MutableState<*>,
                captured6 as MutableState<*>,
                captured7 as MutableState<*>,
                captured8 as MutableState<*>,
                captured9 as MutableState<*>,
                captured10 as MutableState<*>,
                p1 as Density,
                p2 as IntSize,
                p3 as Offset,
            )
            else -> {
                // In this branch p1 is never read; only p2 and p3, the composer and the change
                // flags, are used.
                val item = captured0 as NovelExtensionItem
                // The optional callbacks may be null, and a null callback removes its button
                // instead of showing one that does nothing.
                val onAvailableClick = captured1 as Function1<*, *>?
                val plugin = captured2 as NovelPlugin?
                val onUntrustedClick = captured3 as Function1<*, *>?
                val onRowActionClick = captured4 as Function0<Unit>
                val onStepPrimaryClick = captured5 as Function1<*, *>?
                val onStepSecondaryClick = captured6 as Function1<*, *>?
                val onSettingsClick = captured7 as Function1<*, *>?
                val onUpdateClick = captured8 as Function1<*, *>?
                val onRepoUpdateClick = captured9 as Function1<*, *>?
                val onInstalledClick = captured10 as Function1<*, *>?
                val composer = p2 as Composer
                val changed = p3 as Int
                // Example: changed = 16 gives (16 and 0x11) = 16, so shouldRun is false and the
                // body can be skipped; changed = 17 gives 17, which differs from 16, so it runs.
                val shouldRun = (changed and 0x11) != 16
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(shouldRun, changed and 1)) {
                    // hasUpdate is read once here because both the update and the repo-update
                    // conditions below depend on it.
                    val installStep = item.installStep
                    val hasUpdate = item.hasUpdate
                    val ordinal = installStep.ordinal
                    // No actions are shown while ordinals 1 to 3 of the install step are active
                    if (ordinal != 1 && ordinal != 2 && ordinal != 3) {
                        // Both Rows below lay out their buttons left to right from the start,
                        // aligned to the top.
                        val verticalAlignment = Alignment.Top
                        val horizontalArrangement = Arrangement.Start
                        // Composer.Empty is the marker rememberedValue returns for a slot that
                        // holds nothing yet, so comparing against it detects the first
                        // composition.
                        val empty = Composer.Empty
                        // Ordinal 5 gets the step buttons in the branch further down; every other
                        // ordinal outside 1 to 3, such as 0 or 4, takes the plugin-based buttons
                        // here.
                        if (ordinal != 5) {
                            // Each branch opens a replace group with its own fixed key so the
                            // composer can tell which branch produced the stored slots and discard
                            // them when the branch switches.
                            gapComposer.startReplaceGroup(-1898946650)
                            // The plugin checks run in order: Available with its callback, then
                            // Untrusted with its callback, then Installed. An Available plugin
                            // whose callback is null therefore matches none of them and ends in
                            // the empty group further down.
                            if (onAvailableClick != null && plugin is NovelPlugin.Available) {
                                gapComposer.startReplaceGroup(1262201421)
                                // Using or rather than || makes both changed checks run every
                                // time, which keeps the number of slots they consume the same on
                                // each composition; either one reporting a change forces a new
                                // click lambda.
                                val invalid = gapComposer.changed(onAvailableClick) or
                                    gapComposer.changedInstance(plugin)
                                // The remembered value must be read at this same position on every
                                // pass, since the composer matches remembered slots by their
                                // order.
                                var onClick = gapComposer.rememberedValue()
                                // A new lambda is built when the callback or plugin changed, or on
                                // the first composition; otherwise the stored one is reused, so
                                // the IconButton receives the same onClick instance.
                                if (invalid || onClick === empty) {
                                    onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                        onAvailableClick,
                                        plugin,
                                        5,
                                    )
                                    gapComposer.updateRememberedValue(onClick)
                                }
                                // The remembered value comes back as Any?, hence the unchecked
                                // cast to a no-argument click handler.
                                CardKt.IconButton(
                                    onClick as Function0<Unit>, null, false, null, null, null,
                                    `ComposableSingletons$NovelExtensionsScreenKt`.`lambda$230133386`, gapComposer,
                                    1572864, 62,
                                )
                                // end(false) closes the replace group opened for this button, and
                                // each start must be matched before the next sibling group opens.
                                gapComposer.end(false)
                            } else if (onUntrustedClick != null && plugin is NovelPlugin.Untrusted) {
                                // The Untrusted button mirrors the Available one but uses its own
                                // group key and passes a different index to the wrapper lambda.
                                gapComposer.startReplaceGroup(1262608451)
                                val invalid = gapComposer.changed(onUntrustedClick) or
                                    gapComposer.changedInstance(plugin)
                                var onClick = gapComposer.rememberedValue()
                                if (invalid || onClick === empty) {
                                    onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                        onUntrustedClick,
                                        plugin,
                                        6,
                                    )
                                    gapComposer.updateRememberedValue(onClick)
                                }
                                CardKt.IconButton(
                                    onClick as Function0<Unit>, null, false, null, null, null,
                                    `ComposableSingletons$NovelExtensionsScreenKt`.`_lambda$_694008589`, gapComposer,
                                    1572864, 62,
                                )
                                gapComposer.end(false)
                            } else if (plugin is NovelPlugin.Installed) {
                                // Installed plugins get a Row with up to four optional buttons,
                                // each either shown or replaced by an empty group independently of
                                // the others.
                                gapComposer.startReplaceGroup(1263081480)
                                // The measure policy comes from the Start arrangement and Top
                                // alignment chosen above.
                                val measurePolicy = RowKt.rowMeasurePolicy(
                                    horizontalArrangement,
                                    verticalAlignment,
                                    gapComposer,
                                    0,
                                )
                                // The composite key hash, current composition locals and
                                // materialized modifier are gathered before the node starts so
                                // they can be written onto it afterwards.
                                val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                                val localMap = gapComposer.currentCompositionLocalScope()
                                val modifier = ZIndexModifierKt.materializeModifier(gapComposer, Modifier)
                                val factory = ComposeUiNode.Constructor
                                // startReusableNode must be followed by either createNode on first
                                // insertion or useNode when an existing node is revisited;
                                // skipping both would leave the composer with no current node to
                                // update.
                                gapComposer.startReusableNode()
                                if (gapComposer.inserting) {
                                    gapComposer.createNode(factory)
                                } else {
                                    gapComposer.useNode()
                                }
                                // The Updater writes only when a value differs from what the node
                                // already holds, so on recomposition an unchanged policy, locals,
                                // hash and modifier cost no work.
                                Updater<ComposeUiNode>(gapComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                                Updater<ComposeUiNode>(gapComposer).set(
                                    localMap,
                                    ComposeUiNode.SetResolvedCompositionLocals,
                                )
                                Updater<ComposeUiNode>(gapComposer).set(
                                    compositeKeyHash,
                                    ComposeUiNode.SetCompositeKeyHash,
                                )
                                // reconcile runs its block against the node on every pass, not
                                // only when a value changes.
                                Updater<ComposeUiNode>(gapComposer).reconcile(
                                    ComposeUiNode.ApplyOnDeactivatedNodeAssertion,
                                )
                                Updater<ComposeUiNode>(gapComposer).set(modifier, ComposeUiNode.SetModifier)
                                // The settings button needs both a callback and a settingsSourceId
                                // on the item, and its remembered lambda watches the item rather
                                // than the plugin.
                                if (onSettingsClick != null && item.settingsSourceId != null) {
                                    gapComposer.startReplaceGroup(-584941258)
                                    val invalid = gapComposer.changed(onSettingsClick) or
                                        gapComposer.changedInstance(item)
                                    var onClick = gapComposer.rememberedValue()
                                    if (invalid || onClick === empty) {
                                        onClick = `AnimatedImageDecoder$$ExternalSyntheticLambda0`(
                                            19,
                                            onSettingsClick,
                                            item,
                                        )
                                        gapComposer.updateRememberedValue(onClick)
                                    }
                                    CardKt.IconButton(
                                        onClick as Function0<Unit>, null, false, null, null, null,
                                        `ComposableSingletons$NovelExtensionsScreenKt`.`lambda$792709521`,
                                        gapComposer, 1572864, 62,
                                    )
                                    gapComposer.end(false)
                                } else {
                                    // An empty replace group stands in for an absent button, so
                                    // the groups after it keep their positions when the button
                                    // comes and goes.
                                    gapComposer.startReplaceGroup(-584522262)
                                    gapComposer.end(false)
                                }
                                if (onUpdateClick != null && hasUpdate) {
                                    gapComposer.startReplaceGroup(-584432238)
                                    val invalid = gapComposer.changed(onUpdateClick) or
                                        gapComposer.changedInstance(plugin)
                                    var onClick = gapComposer.rememberedValue()
                                    if (invalid || onClick === empty) {
                                        onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                            onUpdateClick,
                                            plugin,
                                            1,
                                        )
                                        gapComposer.updateRememberedValue(onClick)
                                    }
                                    CardKt.IconButton(
                                        onClick as Function0<Unit>, null, false, null, null, null,
                                        `ComposableSingletons$NovelExtensionsScreenKt`.`_lambda$_1652883448`,
                                        gapComposer, 1572864, 62,
                                    )
                                    gapComposer.end(false)
                                } else {
                                    gapComposer.startReplaceGroup(-584040150)
                                    gapComposer.end(false)
                                }
                                // Repo update shows only while no regular update is pending: with
                                // hasUpdate and hasRepoUpdate both true, only the update button
                                // above appears.
                                if (onRepoUpdateClick != null && item.hasRepoUpdate && !hasUpdate) {
                                    gapComposer.startReplaceGroup(-583921296)
                                    val invalid = gapComposer.changed(onRepoUpdateClick) or
                                        gapComposer.changedInstance(plugin)
                                    var onClick = gapComposer.rememberedValue()
                                    if (invalid || onClick === empty) {
                                        onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                            onRepoUpdateClick,
                                            plugin,
                                            2,
                                        )
                                        gapComposer.updateRememberedValue(onClick)
                                    }
                                    CardKt.IconButton(
                                        onClick as Function0<Unit>, null, false, null, null, null,
                                        `ComposableSingletons$NovelExtensionsScreenKt`.`lambda$1233873097`,
                                        gapComposer, 1572864, 62,
                                    )
                                    gapComposer.end(false)
                                } else {
                                    gapComposer.startReplaceGroup(-583435030)
                                    gapComposer.end(false)
                                }
                                // The last button depends only on its callback being non-null, not
                                // on any flag of the item.
                                if (onInstalledClick != null) {
                                    gapComposer.startReplaceGroup(-583359824)
                                    val invalid = gapComposer.changed(onInstalledClick) or
                                        gapComposer.changedInstance(plugin)
                                    var onClick = gapComposer.rememberedValue()
                                    if (invalid || onClick === empty) {
                                        onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                            onInstalledClick,
                                            plugin,
                                            3,
                                        )
                                        gapComposer.updateRememberedValue(onClick)
                                    }
                                    CardKt.IconButton(
                                        onClick as Function0<Unit>, null, false, null, null, null,
                                        `ComposableSingletons$NovelExtensionsScreenKt`.`_lambda$_174337654`,
                                        gapComposer, 1572864, 62,
                                    )
                                    gapComposer.end(false)
                                } else {
                                    gapComposer.startReplaceGroup(-582965814)
                                    gapComposer.end(false)
                                }
                                // end(true) closes the Row node and the following end(false)
                                // closes the Installed replace group; the composer's group stack
                                // needs them in this order.
                                gapComposer.end(true)
                                gapComposer.end(false)
                            } else {
                                // A plugin that matches none of the three cases, including a null
                                // plugin, leaves the row empty.
                                gapComposer.startReplaceGroup(1265197199)
                                gapComposer.end(false)
                            }
                            // This closes the outer group opened before the plugin checks.
                            gapComposer.end(false)
                        } else {
                            // For ordinal 5 the Row holds the row action button and the two step
                            // buttons, in that order, each of them optional.
                            gapComposer.startReplaceGroup(1260670362)
                            val measurePolicy = RowKt.rowMeasurePolicy(
                                horizontalArrangement,
                                verticalAlignment,
                                gapComposer,
                                0,
                            )
                            val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                            val localMap = gapComposer.currentCompositionLocalScope()
                            val modifier = ZIndexModifierKt.materializeModifier(gapComposer, Modifier)
                            val factory = ComposeUiNode.Constructor
                            gapComposer.startReusableNode()
                            if (gapComposer.inserting) {
                                gapComposer.createNode(factory)
                            } else {
                                gapComposer.useNode()
                            }
                            Updater<ComposeUiNode>(gapComposer).set(measurePolicy, ComposeUiNode.SetMeasurePolicy)
                            Updater<ComposeUiNode>(gapComposer).set(
                                localMap,
                                ComposeUiNode.SetResolvedCompositionLocals,
                            )
                            Updater<ComposeUiNode>(gapComposer).set(compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                            Updater<ComposeUiNode>(gapComposer).reconcile(
                                ComposeUiNode.ApplyOnDeactivatedNodeAssertion,
                            )
                            Updater<ComposeUiNode>(gapComposer).set(modifier, ComposeUiNode.SetModifier)
                            // resolveNovelExtensionRowAction decides from the item alone whether
                            // this button appears; its click is onRowActionClick as passed in,
                            // with nothing remembered since no wrapper is built.
                            if (resolveNovelExtensionRowAction(item) != NovelExtensionRowAction.None) {
                                gapComposer.startReplaceGroup(1818569149)
                                CardKt.IconButton(
                                    onRowActionClick, null, false, null, null, null,
                                    `ComposableSingletons$NovelExtensionsScreenKt`.`_lambda$_674051855`, gapComposer,
                                    1572864, 62,
                                )
                                gapComposer.end(false)
                            } else {
                                gapComposer.startReplaceGroup(1818919914)
                                gapComposer.end(false)
                            }
                            // The two step callbacks are wrapped the same way as the plugin
                            // callbacks, keyed on the callback and on the plugin, which may be
                            // null here because no plugin type check guards this branch.
                            if (onStepPrimaryClick != null) {
                                gapComposer.startReplaceGroup(1818980116)
                                val invalid = gapComposer.changed(onStepPrimaryClick) or
                                    gapComposer.changedInstance(plugin)
                                var onClick = gapComposer.rememberedValue()
                                if (invalid || onClick === empty) {
                                    onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                        onStepPrimaryClick,
                                        plugin,
                                        0,
                                    )
                                    gapComposer.updateRememberedValue(onClick)
                                }
                                CardKt.IconButton(
                                    onClick as Function0<Unit>, null, false, null, null, null,
                                    `ComposableSingletons$NovelExtensionsScreenKt`.`lambda$1003640872`, gapComposer,
                                    1572864, 62,
                                )
                                gapComposer.end(false)
                            } else {
                                gapComposer.startReplaceGroup(1819339530)
                                gapComposer.end(false)
                            }
                            if (onStepSecondaryClick != null) {
                                gapComposer.startReplaceGroup(1819406428)
                                val invalid = gapComposer.changed(onStepSecondaryClick) or
                                    gapComposer.changedInstance(plugin)
                                var onClick = gapComposer.rememberedValue()
                                if (invalid || onClick === empty) {
                                    onClick = `NovelExtensionsScreenKt$$ExternalSyntheticLambda5`(
                                        onStepSecondaryClick,
                                        plugin,
                                        4,
                                    )
                                    gapComposer.updateRememberedValue(onClick)
                                }
                                CardKt.IconButton(
                                    onClick as Function0<Unit>, null, false, null, null, null,
                                    `ComposableSingletons$NovelExtensionsScreenKt`.`lambda$772378153`, gapComposer,
                                    1572864, 62,
                                )
                                gapComposer.end(false)
                            } else {
                                gapComposer.startReplaceGroup(1819788906)
                                gapComposer.end(false)
                            }
                            // Same closing order as the installed row: the node first, then the
                            // ordinal 5 replace group.
                            gapComposer.end(true)
                            gapComposer.end(false)
                        }
                    } else {
                        // Ordinals 1 to 3 still open and close a keyed group, so the slot layout
                        // stays consistent when the item moves into or out of those steps.
                        gapComposer.startReplaceGroup(-1898998665)
                        gapComposer.end(false)
                    }
                } else {
                    // When the composer reports nothing to redo, the whole row is skipped and the
                    // buttons composed on the last pass are kept.
                    gapComposer.skipToGroupEnd()
                }
                // Both branches return Unit, the value expected from a composable content lambda.
                return Unit
            }
        }
    }
}
