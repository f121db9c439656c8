/*
 * Renders one small Compose UI piece for the data, appearance, novel reader and tracking settings
 * screens, chosen by classId and driven by the single MutableState it holds. Each branch follows
 * the same order: it reads the change bits, asks the composer whether the group must run, and
 * otherwise calls skipToGroupEnd so the earlier output is kept. Click and edit handlers are built
 * once around state and stored in the composition slot, so later recompositions reuse the same
 * handler instance. Branch 10 puts a second instance with classId 11 inside an icon button, so
 * both share the same state.
 */
package eu.kanade.presentation.more.settings.screen

import androidx.compose.foundation.shape.`DpCornerSize$$ExternalSyntheticOutline0`
import androidx.compose.material.icons.filled.ShareKt
import androidx.compose.material.icons.filled.StarKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextFieldKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.VectorKt
import coil3.network.ConnectivityCheckerKt
import tachiyomi.presentation.core.components.material.TextButton

/**
 * Composable content blocks of the settings screens that read or update [state];
 * [classId] selects which block is rendered.
 */
class SettingsDataScreenLambda11(
    val classId: Int,

    val state: MutableState<*>
) : Function2<Composer, Int, Unit> {
    /**
     * Called by the Compose runtime with the current composer and the caller's change bits.
     * Casting composer to GapComposer requires that the runtime pass that implementation,
     * otherwise every branch throws ClassCastException.
     */
    override fun invoke(composer: Composer, changed: Int) {
        // Sentinel returned by rememberedValue() when nothing has been remembered yet
        val empty = Composer.Companion.Empty
        // Any classId outside 0 to 10, including negatives, falls to the else branch and draws the
        // visibility icon.
        when (classId) {
            0 -> {
                val screen = SettingsDataScreen
                // Only the low two bits matter here: with changed = 2, 2 and 3 = 2 gives false,
                // while changed = 0 or 1 gives true.
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                // When the composer reports nothing to redo, the else branch skips the group so
                // the previously emitted button stays as it was.
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // The slot holds the Empty sentinel only on the first composition, so the
                    // click handler is created once and bound to this state.
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // The handler is stored before TextButton runs, so on every later
                        // composition the same object is passed and the button sees a stable
                        // onClick.
                        remembered = `SettingsDataScreen$$ExternalSyntheticLambda8`(12, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    // The remembered value is cast back to a no-argument callback, which holds
                    // because the slot was filled in the line above or in an earlier composition
                    // at this position.
                    TextButton(
                        remembered as Function0<Unit>, null, null, false, null, null, null, null,
                        `ComposableSingletons$SettingsDataScreenKt`.`lambda$242231993`, gapComposer, 6, 1022,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // Three classIds share this branch; each one draws the chevron, whose expanded flag is
            // read from state.
            1, 2, 3 -> {
                val screen = SettingsAppearanceScreen
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // state must hold a non-null Boolean here, otherwise the cast throws at
                    // composition time.
                    ExpandablePreferenceChevron(state.value as Boolean, gapComposer, 0)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            4 -> {
                val screen = SettingsDataScreen
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // Same pattern as branch 0, but the handler is built with 10 instead of
                        // 12, so this button gets a different click action on the same state.
                        remembered = `SettingsDataScreen$$ExternalSyntheticLambda8`(10, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    TextButton(
                        remembered as Function0<Unit>, null, null, false, null, null, null, null,
                        `ComposableSingletons$SettingsDataScreenKt`.`_lambda$_1461706654`, gapComposer, 6, 1022,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            5 -> {
                val screen = SettingsDataScreen
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // The handler is built with 13 and stored on first composition; later
                        // passes reuse it.
                        remembered = `SettingsDataScreen$$ExternalSyntheticLambda8`(13, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    TextButton(
                        remembered as Function0<Unit>, null, null, false, null, null, null, null,
                        `ComposableSingletons$SettingsDataScreenKt`.`lambda$297012598`, gapComposer, 6, 1022,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            6 -> {
                val screen = SettingsDataScreen
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // The handler is built with 14 and cached like the other data screen
                        // buttons.
                        remembered = `SettingsDataScreen$$ExternalSyntheticLambda8`(14, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    TextButton(
                        remembered as Function0<Unit>, null, null, false, null, null, null, null,
                        `ComposableSingletons$SettingsDataScreenKt`.`_lambda$_1583121376`, gapComposer, 6, 1022,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            7 -> {
                val screen = SettingsNovelReaderScreen
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // Branch 7 builds its handler from the tracking screen's lambda type with
                        // 2, and it is remembered the same way as in the data screen branches.
                        remembered = `SettingsTrackingScreen$$ExternalSyntheticLambda3`(2, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    // This branch uses the CardKt overload of TextButton, whose argument list
                    // differs from the other buttons in this class.
                    CardKt.TextButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        `ComposableSingletons$SettingsNovelReaderScreenKt`.`lambda$166343338`, gapComposer, 805306374,
                        510,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            8 -> {
                val screen = SettingsNovelReaderScreen
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // The text is read before the remembered lookup, so each recomposition shows
                    // the current string while the change handler stays the same; state must hold
                    // a non-null String.
                    val value = state.value as String
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // The handler takes the new text, and it is built once so that TextField
                        // keeps getting the same onValueChange.
                        remembered = `SettingsDataScreen$$ExternalSyntheticLambda54`(3, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    // The third-from-last parameter block passes true among the options; the
                    // field's value is controlled entirely by state, so typing shows up only after
                    // the handler writes it back.
                    TextFieldKt.TextField(
                        value, remembered as Function1<String, Unit>, null, false, null, null, null, null, null, null,
                        null, null, true, 0, 0, null, null, gapComposer, 48, 8257532,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            9 -> {
                val screen = SettingsNovelReaderScreen
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    IconKt.Icon_ww6aTOc_2(
                        if (state.value as Boolean) ShareKt.getKeyboardArrowDown() else ConnectivityCheckerKt.getKeyboardArrowRight(),
                        null, null, 0L, gapComposer, 48, 12,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            10 -> {
                val screen = SettingsTrackingScreen
                val parametersChanged = (changed and 3) != 2
                val flags = 1 and changed
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    var remembered = gapComposer.rememberedValue()
                    if (remembered == empty) {
                        // The handler with 8 is remembered once; the nested icon below reads the
                        // same state, so when the handler changes the flag the icon flips.
                        remembered = `SettingsTrackingScreen$$ExternalSyntheticLambda3`(8, state)
                        gapComposer.updateRememberedValue(remembered)
                    }
                    CardKt.IconButton(
                        remembered as Function0<Unit>, null, false, null, null, null,
                        rememberComposableLambda(
                            -1962887192,
                            SettingsDataScreenLambda11(11, state), gapComposer,
                        ),
                        gapComposer,
                        1572870, 62,
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> {
                val screen = SettingsTrackingScreen
                val parametersChanged = (changed and 3) != 2
                val flags = changed and 1
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(flags, parametersChanged)) {
                    // The icon is chosen from state: true draws the filled visibility icon and
                    // false draws the visibility-off icon.
                    var vector: ImageVector?
                    if (state.value as Boolean) {
                        // The filled icon is cached in a static field, so the path below is built
                        // only on the first true render; later renders reuse it.
                        vector = StarKt._visibility
                        if (vector == null) {
                            // Filled.Visibility icon, built once and cached
                            val builder = ImageVector.Builder(
                                "Filled.Visibility", 24.0f, 24.0f,
                                24.0f, 24.0f, 0L, 0, false, 96,
                            )
                            val emptyPath = VectorKt.EmptyPath
                            val color = SolidColor(Color.Black)
                            // The outer shape starts at (12, 4.5), curves out to (1, 12) and back,
                            // and closes as an eye outline 22 units wide and 15 tall.
                            val path = `DpCornerSize$$ExternalSyntheticOutline0`.m(12.0f, 4.5f)
                            path.curveTo(7.0f, 4.5f, 2.73f, 7.61f, 1.0f, 12.0f)
                            path.curveToRelative(1.73f, 4.39f, 6.0f, 7.5f, 11.0f, 7.5f)
                            path.reflectiveCurveToRelative(9.27f, -3.11f, 11.0f, -7.5f)
                            path.curveToRelative(-1.73f, -4.39f, -6.0f, -7.5f, -11.0f, -7.5f)
                            path.close()
                            // From (12, 17), four quarter curves with offsets of 5 trace a circle
                            // of radius 5 centred at (12, 12), which makes the ring inside the
                            // outline.
                            path.moveTo(12.0f, 17.0f)
                            path.curveToRelative(-2.76f, 0.0f, -5.0f, -2.24f, -5.0f, -5.0f)
                            path.reflectiveCurveToRelative(2.24f, -5.0f, 5.0f, -5.0f)
                            path.reflectiveCurveToRelative(5.0f, 2.24f, 5.0f, 5.0f)
                            path.reflectiveCurveToRelative(-2.24f, 5.0f, -5.0f, 5.0f)
                            path.close()
                            // From (12, 9), curves with offsets of 3 trace a radius 3 circle at
                            // the same centre, which forms the pupil.
                            path.moveTo(12.0f, 9.0f)
                            path.curveToRelative(-1.66f, 0.0f, -3.0f, 1.34f, -3.0f, 3.0f)
                            path.reflectiveCurveToRelative(1.34f, 3.0f, 3.0f, 3.0f)
                            path.reflectiveCurveToRelative(3.0f, -1.34f, 3.0f, -3.0f)
                            path.reflectiveCurveToRelative(-1.34f, -3.0f, -3.0f, -3.0f)
                            path.close()
                            // The three closed subpaths are added as one black-filled path; the
                            // ring shows only if the fill rule treats the nested contours as
                            // holes.
                            ImageVector.Builder.`addPath_oIyEayM$default`(
                                builder, path.pool, 0, color, 1.0f, 2, 1.0f,
                                14336,
                            )
                            vector = builder.build()
                            // Writing the cache after build means a concurrent first render could
                            // build the icon twice, but both results are equal vectors.
                            StarKt._visibility = vector
                        }
                    } else {
                        vector = ShareKt.getVisibilityOff()
                    }
                    // Both outcomes reach the same Icon call, so the icon's size and tint do not
                    // depend on which vector was chosen.
                    IconKt.Icon_ww6aTOc_2(vector, null, null, 0L, gapComposer, 48, 12)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
        }
    }
}
