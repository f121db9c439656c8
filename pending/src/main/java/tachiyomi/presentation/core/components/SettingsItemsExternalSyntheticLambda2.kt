/*
 * Implements one three-argument function type that acts as many small composable content blocks,
 * chosen by classId, which all depend on the single captured boolean flag. invoke treats its
 * second and third arguments as a GapComposer and a changed bitmask. For every classId except 13,
 * it routes the content through runSkippable, which either runs the content or skips to the group
 * end, and then returns Unit. classId 13 instead treats the first argument as a Modifier and
 * returns a new Modifier with a spring-animated scale. Most of the text cases go through
 * toggleText, which picks one of two string resources by flag, each inside its own replace group.
 */
package tachiyomi.presentation.core.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AdsClick
import androidx.compose.material.icons.filled.TouchApp
import androidx.compose.material3.Badge
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import dev.icerock.moko.resources.StringResource

import eu.kanade.presentation.browse.InLibraryBadge
import eu.kanade.presentation.more.onboarding.GuidesStepExternalSyntheticLambda4
import eu.kanade.presentation.track.anime.`ComposableSingletons$AnimeTrackInfoDialogHomeKt`
import eu.kanade.presentation.track.manga.`ComposableSingletons$MangaTrackInfoDialogHomeKt`

import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Row, box and modifier content lambdas sharing one class; [classId] selects the content
 * and [flag] is the captured boolean it depends on.
 */
class SettingsItemsExternalSyntheticLambda2(
    @JvmField val classId: Int,
    @JvmField val flag: Boolean,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * The return value is the Modifier built in case 13. Every other branch yields the Unit from
     * runSkippable, and any classId outside 0 to 27 falls through to the RadioButton branch.
     */
    override fun invoke(receiver: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // These three resources are read on every call, whatever the branch. Cases 14 to 18 and 21
        // to 22 reuse them.
        val refreshModels = AYMR.strings.novel_reader_ai_translator_refresh_models
        val refreshList = AYMR.strings.novel_reader_ai_translator_refresh_list
        val loadingModels = AYMR.strings.novel_reader_ai_translator_loading_models
        return when (classId) {
            // A Checkbox whose checked state is flag. The null change handler leaves it with no
            // click action.
            0 -> runSkippable(composerArg, changedArg) { composer ->
                Checkbox(flag, null, null, false, null, composer, 48, 60)
            }
            // Cases 1 to 12 are identical and pass flag straight to InLibraryBadge. They differ
            // only in the classId that selects them.
            1 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            2 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            3 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            4 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            5 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            6 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            7 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            8 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            9 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            10 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            11 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            12 -> runSkippable(composerArg, changedArg) { composer -> InLibraryBadge(flag, composer, 0) }
            13 -> {
                // Modifier that scales the element down slightly with a spring while flag is set
                val modifier = receiver as Modifier
                // The cast throws if the caller passes any composer other than a GapComposer.
                val composer = composerArg as GapComposer
                // This group encloses both the animation state and the remembered block, and it is
                // closed by the end call below, so their slots stay in a fixed position.
                composer.startReplaceGroup(1000180326)
                // The target is 0.97 while flag is true and 1.0 while it is false. Flipping flag
                // makes the value spring toward the new target instead of jumping.
                val scale: State<Float> = animateFloatAsState(
                    if (flag) 0.97f else 1.0f,
                    spring(0.75f, 400.0f),
                    "auroraSpringScale",
                    null,
                    composer,
                    3120,
                    20,
                )
                // The block is rebuilt only when the scale State object differs from last time or
                // nothing has been remembered yet. Otherwise the same block instance is reused on
                // recomposition.
                val scaleChanged = composer.changed(scale)
                var block = composer.rememberedValue()
                if (scaleChanged || block == Composer.Empty) {
                    block = GuidesStepExternalSyntheticLambda4(8, scale)
                    composer.updateRememberedValue(block)
                }
                @Suppress("UNCHECKED_CAST")
                val result = modifier.graphicsLayer(block as (GraphicsLayerScope) -> Unit)
                composer.end(false)
                // This Modifier is the value invoke returns for classId 13.
                result
            }
            // Cases 14 to 18 differ only in group keys. With flag true they show the
            // loading-models text, and with flag false they show refresh_list.
            14 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, 1625378474, loadingModels, 1625651212, refreshList)
            }
            15 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, 1710083691, loadingModels, 1710356429, refreshList)
            }
            16 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, 1794789900, loadingModels, 1795062638, refreshList)
            }
            17 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, 1879496109, loadingModels, 1879768847, refreshList)
            }
            18 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, 1964208270, loadingModels, 1964481008, refreshList)
            }
            // flag true shows the stop action, and flag false shows the start action.
            19 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(
                    composer,
                    -401260278,
                    AYMR.strings.novel_reader_ai_translator_action_stop,
                    -401116624,
                    AYMR.strings.novel_reader_gemini_action_start,
                )
            }
            // flag true offers show_original, and flag false offers show_translation.
            20 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(
                    composer,
                    -647654739,
                    AYMR.strings.novel_reader_gemini_show_original,
                    -647515766,
                    AYMR.strings.novel_reader_gemini_show_translation,
                )
            }
            // Cases 21 and 22 match 14 to 18, except that the idle label is refresh_models instead
            // of refresh_list.
            21 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, 1058184019, loadingModels, 1058440947, refreshModels)
            }
            22 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(composer, -1685987020, loadingModels, -1685730092, refreshModels)
            }
            // The only toggleText call that overrides maxLines, passing 2 along with its own
            // changed1 and defaults values.
            23 -> runSkippable(composerArg, changedArg) { composer ->
                toggleText(
                    composer,
                    -186694881,
                    AYMR.strings.novel_reader_google_translate_original,
                    -186550979,
                    AYMR.strings.novel_reader_google_translate_translated,
                    maxLines = 2,
                    changed1 = 24576,
                    defaults = 245758,
                )
            }
            // The Badge is composed only while flag is true. The false branch opens and closes an
            // empty group under a different key, so toggling flag swaps one group for the other.
            24 -> runSkippable(composerArg, changedArg) { composer ->
                if (flag) {
                    composer.startReplaceGroup(197693234)
                    // Both colors come from the same color-scheme local, read twice through
                    // consume.
                    val colorScheme = LocalColorScheme
                    val primary = composer.consume(colorScheme).primary
                    val onPrimary = composer.consume(colorScheme).onPrimary
                    Badge(
                        Modifier.absoluteOffset(),
                        primary,
                        onPrimary,
                        `ComposableSingletons$AnimeTrackInfoDialogHomeKt`.`_lambda$_1169636655`,
                        composer,
                        3078,
                        0,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(198290697)
                    composer.end(false)
                }
            }
            // Same pattern as case 24, but the badge content comes from the manga track dialog
            // singletons, and the group keys are different.
            25 -> runSkippable(composerArg, changedArg) { composer ->
                if (flag) {
                    composer.startReplaceGroup(-787605710)
                    val colorScheme = LocalColorScheme
                    val primary = composer.consume(colorScheme).primary
                    val onPrimary = composer.consume(colorScheme).onPrimary
                    Badge(
                        Modifier.absoluteOffset(),
                        primary,
                        onPrimary,
                        `ComposableSingletons$MangaTrackInfoDialogHomeKt`.`lambda$1311783633`,
                        composer,
                        3078,
                        0,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-787008247)
                    composer.end(false)
                }
            }
            // The label is chosen by flag: copy when true and action_migrate when false. The group
            // is closed after the string lookup, so Text sits outside both branch groups.
            26 -> runSkippable(composerArg, changedArg) { composer ->
                val label: StringResource
                if (flag) {
                    composer.startReplaceGroup(373251675)
                    label = MR.strings.copy
                } else {
                    composer.startReplaceGroup(373252869)
                    label = MR.strings.action_migrate
                }
                val text = stringResource(label, composer)
                composer.end(false)
                Text(
                    text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                    composer, 0, 0, 262142,
                )
            }
            // The icon follows flag: TouchApp when true and AdsClick when false. A spacer and a
            // text label follow it in the same parent.
            27 -> runSkippable(composerArg, changedArg) { composer ->
                Icon(
                    if (flag) Icons.Filled.TouchApp else Icons.Filled.AdsClick,
                    null,
                    null,
                    0L,
                    composer,
                    48,
                    12,
                )
                // A fixed 4 dp gap separates the icon from the mode label.
                Spacer(Modifier.width(4.dp), composer, 0)
                // flag true labels the interact mode, and flag false labels the select mode,
                // matching the icon chosen above.
                toggleText(
                    composer,
                    -1921233701,
                    MR.strings.omnibuilder_mode_interact,
                    -1921096867,
                    MR.strings.omnibuilder_mode_select,
                )
            }
            else -> runSkippable(composerArg, changedArg) { composer ->
                RadioButton(flag, null, null, false, null, composer, 48, 60)
            }
        }
    }

    /** Runs [content] unless the composer may skip this group. */
    private inline fun runSkippable(
        composerArg: Any?,
        changedArg: Any?,
        content: (GapComposer) -> Unit,
    ) {
        // Both casts throw if the caller passes a different type. No null or default handling is
        // applied.
        val changed = changedArg as Int
        val composer = composerArg as GapComposer
        // The composer may skip only when the caller's changed bitmask allows it. For example,
        // changed = 16 masks to exactly 16, so the first argument is false, while changed = 17
        // masks to 17 and passes true.
        if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
            // The function is inline, so content runs directly in the calling branch, and its
            // composer calls land in the caller's group.
            content(composer)
        } else {
            // When the composer allows skipping, this keeps the output from the previous
            // composition instead of emitting anything new.
            composer.skipToGroupEnd()
        }
    }

    /** Shows [activeLabel] while [flag] is set and [inactiveLabel] otherwise. */
    private fun toggleText(
        composer: GapComposer,
        activeGroup: Int,
        activeLabel: StringResource,
        inactiveGroup: Int,
        inactiveLabel: StringResource,
        maxLines: Int = 0,
        changed1: Int = 0,
        defaults: Int = 262142,
    ) {
        // The val is assigned in exactly one of the two branches, which satisfies definite
        // assignment before the Text call.
        val text: String
        if (flag) {
            // Each label has its own group key. For example, case 19 with flag true opens group
            // -401260278 and resolves the stop string, while flag false opens -401116624 and
            // resolves the start string.
            composer.startReplaceGroup(activeGroup)
            text = stringResource(activeLabel, composer)
            composer.end(false)
        } else {
            composer.startReplaceGroup(inactiveGroup)
            text = stringResource(inactiveLabel, composer)
            composer.end(false)
        }
        // Only text, maxLines and the two trailing arguments vary between callers. Every other
        // Text parameter is passed as a zero or null placeholder.
        Text(
            text, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, maxLines, 0, null, null,
            composer, 0, changed1, defaults,
        )
    }
}
