/*
 * Replays one of four small composable bodies chosen by `variant`, reading its inputs from two
 * untyped slots. Every branch first asks the composer whether it must run; if not, it skips to the
 * end of its group and keeps the earlier output. The search-row branch emits its row layout node
 * by hand. It starts a reusable node, creates or reuses it, and applies the measure policy,
 * composition locals, key hash and modifier. It then emits an icon, a spacer and a label as
 * children and closes the node.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height_3ABfNKs
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size_3ABfNKs
import androidx.compose.foundation.layout.width_3ABfNKs
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon_ww6aTOc
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text_Nvy7gAk
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.room.getSp
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.util.Tab
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * first and second hold different types per variant, such as a Tab and a Modifier for 0 or two
 * callbacks for 2. invoke casts them back to those types.
 */
class HomeScreenSlot(
    val variant: Int,
    val first: Any?,
    val second: Any?,
) : Function3<Any, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any, composer: Composer, changed: Int) {
        val gapComposer = composer as GapComposer
        when (variant) {
            // Navigation icon of a tab
            0 -> {
                val tab = first as Tab
                val modifier = second as Modifier
                // With changed 16, masking by 0x11 gives 16, so the second argument is false. With
                // changed 17 the mask gives 17, so it is true and the first argument is 1.
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The `!!` throws if the tab's options carry no icon. getOptions is called a
                    // second time to get the title used as the content description.
                    val icon = tab.getOptions(gapComposer, 0).icon!!
                    Icon_ww6aTOc(
                        icon,
                        tab.getOptions(gapComposer, 0).title,
                        modifier,
                        gapComposer.consume(LocalContentColor).value.toLong(),
                        gapComposer,
                        8,
                        0,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // Centered row with a search icon and a label
            1 -> {
                val colors = first as AuroraColors
                var label = second as String?
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val companion: Modifier = Modifier
                    // The row fills the full width at a height of 48, and the measure policy below
                    // centres its children on both axes.
                    val rowModifier = height_3ABfNKs(fillMaxWidth(companion, 1.0f), 48.0f)
                    val measurePolicy = rowMeasurePolicy(Arrangement.Center, Alignment.CenterVertically, gapComposer, 54)
                    val compositeKeyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materializedModifier = materializeModifier(gapComposer, rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    // The order matters. The node must be started, created when inserting or
                    // reused otherwise, and given its values before any child is emitted. It stays
                    // open until end(true) below.
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(gapComposer, materializedModifier, ComposeUiNode.SetModifier)
                    Icon_ww6aTOc(
                        Icons.Filled.Search,
                        null,
                        size_3ABfNKs(companion, 18.0f),
                        colors.accent,
                        gapComposer,
                        432,
                        0,
                    )
                    Spacer(gapComposer, width_3ABfNKs(companion, 8.0f))
                    // A null label falls back to the localized string resource. The two paths open
                    // replace groups with different keys so the composer tells them apart, and
                    // either group is closed before the Text is emitted.
                    if (label == null) {
                        gapComposer.startReplaceGroup(-1745742549)
                        label = stringResource(AYMR.strings.aurora_open_source, gapComposer)
                    } else {
                        gapComposer.startReplaceGroup(-1745742983)
                    }
                    gapComposer.end(false)
                    // Draws the label in the primary text colour at 13 sp with semi-bold weight.
                    Text_Nvy7gAk(
                        label,
                        null,
                        colors.textPrimary,
                        getSp(13),
                        null,
                        FontWeight.SemiBold,
                        null,
                        0L,
                        null,
                        0L,
                        2,
                        false,
                        1,
                        0,
                        null,
                        null,
                        gapComposer,
                        1597440,
                        24960,
                        241578,
                    )
                    // Closes the row node opened by startReusableNode, after its three children.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            2 -> {
                val onFirstAction = first as () -> Unit
                val onSecondAction = second as () -> Unit
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Passes a flags value of 0 whatever `changed` holds.
                    WelcomeSection(onFirstAction, onSecondAction, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                val sourceName = first as String
                val onClick = second as () -> Unit
                if (gapComposer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    QuickSourceButton(sourceName, onClick, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
