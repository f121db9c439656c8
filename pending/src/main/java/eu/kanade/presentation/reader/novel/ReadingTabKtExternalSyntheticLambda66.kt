/*
 * Dispatches a two-argument call to one of five composable bodies, chosen by classId and using the
 * two values held in first and second. Ids 0 and 3 and the default branch forward straight to
 * ReadingTabKt or NovelReaderCustomBackgroundActionsKt composables, with p1 as the Composer. Ids 1
 * and 2 emit their UI inline against a GapComposer. The inline cases read p2 as an Int of change
 * flags and either draw their group or skip it, so callers must pass a Composer as p1 and an Int
 * as p2.
 */
package eu.kanade.presentation.reader.novel

import androidx.compose.foundation.`MarqueeSpacing$Companion$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderTheme
import eu.kanade.tachiyomi.ui.reader.novel.setting.TextAlign
import eu.kanade.tachiyomi.ui.reader.novel.translation.NovelTranslationStylePresetDescriptor
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.LocalizeKt

class ReadingTabKtExternalSyntheticLambda66 : Function2<Any?, Any?, Any?> {
    /**
     * Selects the branch in invoke: values 0 to 3 have their own branches, and every other value
     * falls through to the theme mode row.
     */
    val classId: Int
    val first: Any?
    val second: Any?

    constructor(value: Any?, classId: Int, text: String?) {
        // Note the swapped order: text goes into first and value into second, which matches cases
        // 1, 2 and 3, where first is cast to String.
        this.classId = classId
        first = text
        second = value
    }

    // The third argument is accepted but not stored.
    constructor(value: Any?, function: Function<*>?, extra: Int, classId: Int) {
        this.classId = classId
        // Here value lands in first and function in second, which matches case 0 and the default
        // branch, where first is the current selection and second is its callback.
        first = value
        second = function
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The Modifier companion is the empty starting modifier that cases 1 and 2 extend with
        // padding.
        val fourth = Modifier
        when (classId) {
            0 -> {
                // Only p1 is used here. p2 is ignored, and fresh flags come from
                // updateChangedFlags(1).
                return ReadingTabKt.AlignButtonsRow(first as TextAlign, second as (TextAlign) -> Unit, p1 as Composer, Updater.updateChangedFlags(1))
            }

            1 -> {
                val type = first as String
                val descriptor = second as NovelTranslationStylePresetDescriptor
                val composer = p1 as Composer
                // This tests the low two bits of p2. With p2 = 2 it is false, and with p2 = 0 or 3
                // it is true. Together with bit 0, it lets shouldExecute choose between drawing
                // and skipping.
                val int = (p2 as Int and 3) != 2
                val int2 = p2 and 1
                val composer2 = composer as GapComposer
                if (composer2.shouldExecute(int2, int)) {
                    val modifier4 = OffsetKt.padding_VpY3zN4(fourth, 12.0f, 10.0f)
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(6.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        Alignment.Start,
                        composer2,
                        6,
                    )
                    val int3 = composer2.compositeKeyHashCode.hashCode()
                    val scope = composer2.currentCompositionLocalScope()
                    val modifier2 = ZIndexModifierKt.materializeModifier(composer2, modifier4)
                    val nodeConstructor = ComposeUiNode.Constructor_2
                    // These node steps run in a fixed order. First a reusable node is opened and
                    // either created on first insertion or reused. Then the measure policy,
                    // locals, key hash and modifier are written before any child text is emitted.
                    // Finally end(true) closes the node after the children.
                    composer2.startReusableNode()
                    if (composer2.inserting) {
                        composer2.createNode(nodeConstructor)
                    } else {
                        composer2.useNode()
                    }
                    Updater.set_impl(composer2, columnMeasurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer2, scope, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer2, int3, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer2, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer2, modifier2, ComposeUiNode.SetModifier)
                    // The first line is the type string as a heading in labelLarge.
                    val textStyle = (composer2.consume(TypographyKt.LocalTypography) as Typography).labelLarge
                    TextKt.Text_Nvy7gAk(
                        type, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null,
                        textStyle, composer2, 0, 0, 131070,
                    )
                    val stringResource = LocalizeKt.stringResource(AYMR.strings.novel_reader_ai_translator_style_scenario_prefix, composer2)
                    // The prefix resource is a format string whose placeholder receives the
                    // localized text of descriptor.scenarioRes. The result is drawn in
                    // onSurfaceVariant.
                    val format = String.format(stringResource, LocalizeKt.stringResource(descriptor.scenarioRes, composer2))
                    val textStyle2 = (composer2.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        format, null, (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle2, composer2, 0, 0,
                        131066,
                    )
                    val stringResource2 = LocalizeKt.stringResource(AYMR.strings.novel_reader_ai_translator_style_advantage_prefix, composer2)
                    // This follows the same pattern as the scenario line, filled from
                    // descriptor.advantageRes and also drawn in bodySmall with onSurfaceVariant.
                    val format2 = String.format(stringResource2, LocalizeKt.stringResource(descriptor.advantageRes, composer2))
                    val textStyle3 = (composer2.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        format2, null, (composer2.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, null, textStyle3, composer2, 0, 0,
                        131066,
                    )
                    composer2.end(true)
                } else {
                    // When shouldExecute returns false, the whole column group is skipped instead
                    // of being emitted again.
                    composer2.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val str = first as String
                val mutableState = second as MutableState<Boolean>
                val composer3 = p1 as Composer
                val int4 = p2 as Int
                val int5 = (int4 and 3) != 2
                val int6 = int4 and 1
                val composer4 = composer3 as GapComposer
                if (composer4.shouldExecute(int6, int5)) {
                    val bool = mutableState.value
                    val text1: String
                    // The state value picks the unlocked or the unlock-required message. Each
                    // branch opens a replace group with its own key, so switching branches
                    // replaces the other branch's slots instead of reusing them.
                    if (bool) {
                        composer4.startReplaceGroup(636931522)
                        val stringResource3 = LocalizeKt.stringResource(AYMR.strings.novel_reader_gemini_private_bridge_connected_unlocked, composer4)
                        text1 = String.format(stringResource3, str)
                        composer4.end(false)
                    } else {
                        composer4.startReplaceGroup(637213467)
                        val stringResource4 = LocalizeKt.stringResource(AYMR.strings.novel_reader_gemini_private_bridge_connected_unlock_required, composer4)
                        text1 = String.format(stringResource4, str)
                        composer4.end(false)
                    }
                    val textStyle4 = (composer4.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        text1, OffsetKt.padding_VpY3zN4(fourth, 12.0f, 10.0f), 0L, 0L, null, null,
                        null, 0L, null, 0L, 0, false, 0, 0, null,
                        textStyle4, composer4, 48,
                        0, 131068,
                    )
                } else {
                    composer4.skipToGroupEnd()
                }
                return Unit
            }

            3 -> {
                val str2 = first as String
                val fourth3 = second as () -> Unit
                return NovelReaderCustomBackgroundActionsKt.NovelReaderCustomBackgroundActionChip(str2, fourth3, p1 as Composer, Updater.updateChangedFlags(1))
            }

            else -> {
                // Any classId outside 0 to 3 lands here, so first must be a NovelReaderTheme and
                // second a callback that takes one.
                return ReadingTabKt.ThemeModeRow(first as NovelReaderTheme, second as (NovelReaderTheme) -> Unit, p1 as Composer, Updater.updateChangedFlags(1))
            }
        }
    }
}
