/*
 * Wraps a composable content lambda in a layout chosen by kind, and each branch is gated by the
 * composer's skip check. In every branch the second argument is the composer and the third is the
 * change-flag int. Kinds 0, 1, 3, 4, 5, 6 and 8 call content directly with flag 6, kind 9 calls it
 * with 0, and kind 2 forwards a PaddingValues first argument together with its change bits. Kind
 * 7, and any kind above 10 or below 0, build a Box node: kind 7 clips it to the settings card
 * shape, and the others pad it like an extended FAB. Kind 10 builds a padded Column. Each node is
 * created or reused and then given its measure policy, locals, key hash and modifier in a fixed
 * order.
 */
package eu.kanade.tachiyomi.ui.download

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.shape.`DpCornerSize$$ExternalSyntheticOutline0`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import eu.kanade.presentation.libraryUpdateError.LibraryUpdateErrorScreenKt
import eu.kanade.presentation.more.settings.SettingsUiStyleKt
import eu.kanade.presentation.more.settings.widget.BasePreferenceWidgetKt
import kotlin.jvm.functions.Function3
import tachiyomi.presentation.core.components.material.ConstantsKt
import tachiyomi.presentation.core.components.material.FloatingActionButtonKt

/**
 * Wraps a composable [content] lambda; [kind] selects the surrounding layout and how it is invoked.
 */
class `DownloadsTab$$ExternalSyntheticLambda6`(
    @JvmField val content: ComposableLambdaImpl,
    @JvmField val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val companion = `Modifier$Companion`.`$$INSTANCE`
        val alignment = `Alignment$Companion`.TopStart
        val impl = content
        when (kind) {
            0 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                // The composer chooses from bit 0 and from whether the flags masked by 0x11 differ
                // from 16. For example, flags of exactly 16 give 16 and 0x11 = 16, so the second
                // argument is false and bit 0 is 0.
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // Only kind 2 reads the first argument, which must be a PaddingValues.
                val values = o as PaddingValues
                val composer1 = o1 as GapComposer
                var intValue = o2 as Int
                // When the bits masked by 6 are clear, the padding has no change state yet, so it
                // is set here: 4 if composer.changed reports a new value, otherwise 2.
                if ((intValue and 6) == 0) {
                    intValue = intValue or if (composer1.changed(values)) 4 else 2
                }
                // For example, flags of 0 with the same padding become 2, and 2 and 0x13 is 2, not
                // 18. The content receives only the bits masked by 0xe, so 2 or 4 is forwarded as
                // the padding's change state.
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x13) != 18)) {
                    impl.invoke(values, composer1, intValue and 0xe)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            3 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            4 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            5 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            6 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                LibraryUpdateErrorScreenKt.libraryUpdateErrorMediaDisplayOrder
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            7 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                BasePreferenceWidgetKt.`$r8$clinit`
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Box clipped to the settings card shape
                    val modifier = BlurKt.clip(companion, SettingsUiStyleKt.AURORA_SETTINGS_CARD_SHAPE)
                    // Kind 7 and the last branch share the TopStart Box measure policy.
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                    // The key hash, the current composition locals and the materialized modifier
                    // are all read before the node starts. This means they reflect the composer's
                    // position and locals at this call site.
                    val hashCode = composer1.compositeKeyHashCode.hashCode()
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = ZIndexModifierKt.materializeModifier(composer1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor_2
                    // startReusableNode opens the node. While inserting, a new node is made from
                    // the constructor; otherwise the existing node is reused. The setters below
                    // must follow either path because they act on that current node.
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    // The node is configured in this order: measure policy, resolved locals, key
                    // hash, a reconcile step, then the modifier.
                    Updater.set_impl(composer1, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer1, hashCode, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, modifier1, `ComposeUiNode$Companion`.SetModifier)
                    // After the node is configured, the content lambda and the composer are passed
                    // to m together with 0 and true.
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(0, impl, composer1, true)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            8 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    impl.invoke(composer1, 6)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            9 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Kind 9 is the only branch that passes 0 rather than 6 to content.
                    impl.invoke(composer1, 0)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            10 -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    ConstantsKt.topSmallPaddingValues
                    // Column with 16dp padding around the content
                    val modifier = OffsetKt.padding_3ABfNKs(companion, 16.0f)
                    // The column measure policy stacks children from the top and aligns them to
                    // the start edge.
                    val policy = ColumnKt.columnMeasurePolicy(
                        Arrangement.Top,
                        `Alignment$Companion`.Start,
                        composer1,
                        0,
                    )
                    val hashCode = composer1.compositeKeyHashCode.hashCode()
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = ZIndexModifierKt.materializeModifier(composer1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor_2
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer1, hashCode, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, modifier1, `ComposeUiNode$Companion`.SetModifier)
                    // The content runs with ColumnScopeInstance as its receiver, so it can use
                    // column-scoped modifiers. end(true) then closes the node started above, and
                    // the caller's group stays balanced only because of it.
                    impl.invoke(ColumnScopeInstance.INSTANCE, composer1, 6)
                    composer1.end(true)
                } else {
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val composer1 = o1 as GapComposer
                val intValue = o2 as Int
                FloatingActionButtonKt.EasingEmphasizedCubicBezier
                if (composer1.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // Box padded like the extended FAB icon and text
                    val modifier = OffsetKt.`padding_qDBjuR0$default`(
                        FloatingActionButtonKt.ExtendedFabIconPadding,
                        0.0f,
                        FloatingActionButtonKt.ExtendedFabTextPadding,
                        0.0f,
                        10,
                        `Modifier$Companion`.`$$INSTANCE`,
                    )
                    // This branch builds the same Box node as kind 7, except that the FAB-style
                    // padding modifier replaces the clip.
                    val policy = BoxKt.maybeCachedBoxMeasurePolicy(alignment, false)
                    val hashCode = composer1.compositeKeyHashCode.hashCode()
                    val map = composer1.currentCompositionLocalScope()
                    val modifier1 = ZIndexModifierKt.materializeModifier(composer1, modifier)
                    val constructor = `ComposeUiNode$Companion`.Constructor_2
                    composer1.startReusableNode()
                    if (composer1.inserting) {
                        composer1.createNode(constructor)
                    } else {
                        composer1.useNode()
                    }
                    Updater.set_impl(composer1, policy, `ComposeUiNode$Companion`.SetMeasurePolicy)
                    Updater.set_impl(composer1, map, `ComposeUiNode$Companion`.SetResolvedCompositionLocals)
                    Updater.set_impl(composer1, hashCode, `ComposeUiNode$Companion`.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer1, `ComposeUiNode$Companion`.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer1, modifier1, `ComposeUiNode$Companion`.SetModifier)
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(0, impl, composer1, true)
                } else {
                    // When the composer skips, the wrapped output from the last composition is
                    // kept.
                    composer1.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
