/*
 * Holds four composable bodies for the Aurora novel library, chosen by classId. They are the badge
 * row of a card (0), the scrolling page content of the library settings tabs (1), display-mode
 * filter chips (2) and card-style filter chips (any other value). primary and secondary carry the
 * two captured objects, which each body casts to its own types, so classId must match what was
 * captured or the casts throw. Every body first derives a dirty flag from the Int in value3, then
 * asks the composer whether to run or skips to the group end.
 */
package eu.kanade.presentation.library.novel

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ChipKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.node.ComposeUiNode
import eu.kanade.presentation.library.AuroraLibraryCardStyleUiKt
import eu.kanade.presentation.library.components.GroupPageKt
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryScreenModel
import java.util.Locale
import tachiyomi.core.common.preference.Preference
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.BadgesKt
import tachiyomi.presentation.core.components.SettingsItemsKtExternalSyntheticLambda22
import tachiyomi.presentation.core.i18n.LocalizeKt

class NovelLibraryAuroraKtExternalSyntheticLambda20(
    private val classId: Int,
    private val primary: Any?,
    private val secondary: Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(value1: Any?, value2: Any?, value3: Any?): Any? {
        when (classId) {
            0 -> {
                val state = primary as NovelLibraryBadgeState
                val colors = secondary as AuroraColors
                @Suppress("NAME_SHADOWING") val value1 = value1 as RowScope
                val composer = value2 as Composer; val intValue = value3 as Int
                // Bits 0 and 4 are tested: only flags with bit 4 set and bit 0 clear, such as 16,
                // count as unchanged; 17 or 0 run the body.
                val dirty = (intValue and 0x11) != 16
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    if (state.showDownloaded) {
                        // The branch that shows nothing still opens and closes a group under a
                        // different key, so toggling showDownloaded swaps one group for the other
                        // instead of shifting the badges after it.
                        gapComposer.startReplaceGroup(-1992855620)
                        BadgesKt.Badge_t6yy7ic_2(
                            LocalizeKt.stringResource(AYMR.strings.aurora_downloaded, gapComposer),
                            null,
                            colors.accent,
                            colors.textOnAccent,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f),
                            gapComposer,
                            0,
                            2,
                        )
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1992531763)
                        gapComposer.end(false)
                    }
                    val unreadCount = state.unreadCount
                    // A null unread count shows no badge; any non-null value, 0 included, is shown
                    // as its decimal text, so 5 becomes "5".
                    if (unreadCount == null) {
                        gapComposer.startReplaceGroup(-1992477576)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1992477575)
                        BadgesKt.Badge_t6yy7ic_2(
                            unreadCount.toLong().toString(),
                            null,
                            colors.accent,
                            colors.textOnAccent,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f),
                            gapComposer,
                            0,
                            2,
                        )
                        gapComposer.end(false)
                    }
                    val language = state.language
                    if (language == null) {
                        gapComposer.startReplaceGroup(-1992130345)
                        gapComposer.end(false)
                    } else {
                        gapComposer.startReplaceGroup(-1992130344)
                        // Locale.ROOT makes the upper-casing independent of the device locale, so
                        // "en" becomes "EN" even where the locale has its own casing rules.
                        BadgesKt.Badge_t6yy7ic_2(
                            language.uppercase(Locale.ROOT),
                            null,
                            colors.accent,
                            colors.textOnAccent,
                            RoundedCornerShapeKt.RoundedCornerShape_0680j_4(4.0f),
                            gapComposer,
                            0,
                            2,
                        )
                        gapComposer.end(false)
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                val model = primary as NovelLibraryScreenModel
                val preferences = secondary as LibraryPreferences
                @Suppress("NAME_SHADOWING") val value1 = value1 as Int
                val composer = value2 as Composer
                val intValue = value3 as Int
                var dirtyFlags = intValue
                // When bits 1 and 2 are both clear, the caller has not said whether the tab index
                // changed, so the composer is asked; 2 marks it unchanged and 4 marks it changed.
                if ((intValue and 6) == 0) {
                    dirtyFlags = intValue or (if (!(composer as GapComposer).changed(value1)) 2 else 4)
                }
                // Worked case: incoming flags 16 with an unchanged index become 18, which matches
                // and skips; with a changed index they become 20, which masks to 16 and runs.
                val dirty = (dirtyFlags and 0x13) != 18
                val forceBit = dirtyFlags and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    // The column is padded by 8 dp and scrolls vertically with a remembered scroll
                    // state, so a page taller than the space it gets can still be scrolled
                    // through.
                    val modifier = ImageKt.`scroll$default`(
                        OffsetKt.`padding_VpY3zN4$default`(0.0f, 8.0f, 1, Modifier.Companion),
                        ImageKt.rememberScrollState(gapComposer),
                        true,
                    )
                    // Children stack from the top and align to the start edge.
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, gapComposer, 0)
                    val keyHash = gapComposer.compositeKeyHashCode.hashCode()
                    val localMap = gapComposer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(gapComposer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // While recomposing, the composer reuses the existing layout node and creates
                    // a new one only while it is inserting, so the node keeps its identity across
                    // recompositions.
                    gapComposer.startReusableNode()
                    if (gapComposer.inserting) {
                        gapComposer.createNode(constructor)
                    } else {
                        gapComposer.useNode()
                    }
                    // The measure policy, composition locals, key hash and modifier are written to
                    // the node before its children are composed; set_impl applies a value only
                    // when inserting or when it differs from the value last stored.
                    Updater.set_impl(gapComposer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(gapComposer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(gapComposer, materialized, ComposeUiNode.SetModifier)
                    // Tab content: 0 filter, 1 sort, 2 display, 3 grouping
                    when (value1) {
                        0 -> {
                            gapComposer.startReplaceGroup(217470360)
                            NovelLibrarySettingsDialogKt.FilterPage(model, preferences, gapComposer, 70)
                            gapComposer.end(false)
                        }
                        1 -> {
                            gapComposer.startReplaceGroup(217472418)
                            NovelLibrarySettingsDialogKt.SortPage(model, gapComposer, 70)
                            gapComposer.end(false)
                        }
                        2 -> {
                            gapComposer.startReplaceGroup(217473804)
                            NovelLibrarySettingsDialogKt.DisplayPage(preferences, gapComposer, 6)
                            gapComposer.end(false)
                        }
                        3 -> {
                            gapComposer.startReplaceGroup(217475751)
                            // The grouping page gets an integer preference stored under
                            // "novel_group_library_by" and the two global grouping preferences
                            // from LibraryPreferences.
                            GroupPageKt.GroupPage(
                                preferences.preferenceStore.getInt(0, "novel_group_library_by"),
                                preferences.globalGroupLibrary(),
                                preferences.globalGroupLibraryBy(),
                                gapComposer,
                                6,
                            )
                            gapComposer.end(false)
                        }
                        else -> {
                            gapComposer.startReplaceGroup(-1847901419)
                            gapComposer.end(false)
                        }
                    }
                    // end(true) closes the node opened by startReusableNode, after all of the page
                    // content has been emitted into it.
                    gapComposer.end(true)
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                val preferences = primary as LibraryPreferences
                val state = secondary as State<*>
                @Suppress("NAME_SHADOWING") val value1 = value1 as FlowRowScopeInstance
                val composer = value2 as Composer; val intValue = value3 as Int
                val dirty = (intValue and 0x11) != 16
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    // Chip order is fixed as compact grid, comfortable grid, cover-only grid, then
                    // list.
                    val displayModes = listOf(
                        MR.strings.action_display_grid to LibraryDisplayMode.CompactGrid,
                        MR.strings.action_display_comfortable_grid to LibraryDisplayMode.ComfortableGrid,
                        MR.strings.action_display_cover_only_grid to LibraryDisplayMode.CoverOnlyGrid,
                        MR.strings.action_display_list to LibraryDisplayMode.List,
                    )
                    for ((titleRes, mode) in displayModes) {
                        // A chip shows as selected when the observed state value equals its mode.
                        val selected = state.value == mode
                        // The click handler is remembered per chip and rebuilt only when the
                        // preferences object or the mode instance has changed, or on first
                        // composition when the slot is Empty. The fixed loop order keeps each chip
                        // reading its own remembered slot.
                        val key1 = gapComposer.changedInstance(preferences) or gapComposer.changedInstance(mode)
                        var rem = gapComposer.rememberedValue()
                        if (key1 || rem === Composer.Companion.Empty) {
                            rem = NovelLibraryItemCompanionExternalSyntheticLambda0(3, preferences, mode)
                            gapComposer.updateRememberedValue(rem)
                        }
                        ChipKt.FilterChip(
                            selected,
                            rem as Function0<*>,
                            Expect_jvmKt.rememberComposableLambda(
                                -752428548,
                                SettingsItemsKtExternalSyntheticLambda22(titleRes, 3, 0.toByte()),
                                gapComposer,
                            ),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            gapComposer,
                            384,
                            0,
                            4088,
                        )
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                val preference = primary as Preference<*>
                val state = secondary as State<*>
                @Suppress("NAME_SHADOWING") val value1 = value1 as FlowRowScopeInstance
                val composer = value2 as Composer; val intValue = value3 as Int
                val dirty = (intValue and 0x11) != 16
                val forceBit = intValue and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(forceBit, dirty)) {
                    // Options come as label and value pairs from auroraLibraryCardStyleOptions;
                    // one chip is drawn per pair, in that order.
                    for ((labelRes, value) in AuroraLibraryCardStyleUiKt.auroraLibraryCardStyleOptions()) {
                        val selected = state.value == value
                        // Here the key uses the value's ordinal rather than its instance, so a
                        // handler is rebuilt only when the preference object or the option's
                        // position in its enum changes.
                        val key1 = gapComposer.changedInstance(preference) or gapComposer.changed(value.ordinal)
                        var rem = gapComposer.rememberedValue()
                        if (key1 || rem === Composer.Companion.Empty) {
                            rem = NovelLibraryItemCompanionExternalSyntheticLambda0(1, preference, value)
                            gapComposer.updateRememberedValue(rem)
                        }
                        ChipKt.FilterChip(
                            selected,
                            rem as Function0<*>,
                            Expect_jvmKt.rememberComposableLambda(
                                -333619917,
                                SettingsItemsKtExternalSyntheticLambda22(labelRes, 4, 0.toByte()),
                                gapComposer,
                            ),
                            null,
                            false,
                            null,
                            null,
                            null,
                            null,
                            null,
                            null,
                            gapComposer,
                            384,
                            0,
                            4088,
                        )
                    }
                } else {
                    gapComposer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
