/*
 * Stores the arguments of one of nine composable calls and makes that call when invoked with a
 * composer. Each constructor places its seven values into the shared slots f$0 to f$6 and fixes
 * `$r8$classId` at a number from 0 to 8. invoke switches on that number, casts the slots back to
 * the types that branch's callee expects, and passes the composer together with the flags from f$6
 * after updateChangedFlags. Each constructor picks its own slots, so it must agree with its invoke
 * branch or the casts fail at run time.
 */
package androidx.compose.material3

import androidx.compose.foundation.contextmenu.ContextMenuColors
import androidx.compose.foundation.contextmenu.ContextMenuUiKt
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.internal.`Icons$Filled`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.state.ToggleableState
import androidx.compose.ui.window.PopupPositionProvider
import dev.valdebex.seeker.Segment
import eu.kanade.presentation.more.onboarding.MediaModesStep
import eu.kanade.presentation.more.onboarding.PermissionStep
import eu.kanade.presentation.more.storage.StorageScreenContentKt
import eu.kanade.presentation.more.storage.StorageScreenState
import eu.kanade.tachiyomi.ui.player.controls.components.sheets.ChaptersSheetKt
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope

class `SliderKt$$ExternalSyntheticLambda4` : Function2<Any?, Any?, Any?> {
    /**
     * Set once by each constructor and never changed afterwards, this picks the invoke branch,
     * from 0 for the slider call to 8 for the chapters sheet.
     */
    @JvmField val `$r8$classId`: Int
    /**
     * Most constructors put a Modifier here, but the tooltip constructor stores a
     * PopupPositionProvider and the media-mode constructor a MediaModesStep, so the type depends
     * on `$r8$classId`.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Boolean
    /**
     * Like f$1, f$4 and f$5, this slot is typed Any? because what it holds differs by constructor;
     * only f$2, always a Boolean, and f$6, always the caller's changed flags, keep one meaning.
     */
    @JvmField val `f$3`: Any?
    @JvmField val `f$4`: Any?
    @JvmField val `f$5`: Any?
    @JvmField val `f$6`: Int

    constructor(modifier: Modifier, sliderState: SliderState, enabled: Boolean, mutableInteractionSourceImpl: MutableInteractionSourceImpl, firstContent: Function3<*, *, *>, secondContent: Function3<*, *, *>, changed: Int) {
        this.`$r8$classId` = 0
        this.`f$0` = modifier
        this.`f$1` = sliderState
        this.`f$2` = enabled
        this.`f$3` = mutableInteractionSourceImpl
        this.`f$4` = firstContent
        this.`f$5` = secondContent
        this.`f$6` = changed
    }

    /**
     * The parameters arrive in the callee's order but are spread over the slots out of order: the
     * label string goes to f$1 and the modifier to f$0, which is where branch 1 of invoke reads
     * them.
     */
    constructor(str: String, enabled: Boolean, contextMenuColors: ContextMenuColors, modifier: Modifier, function3: Function3<*, *, *>, function0: Function0<*>, changed: Int) {
        this.`$r8$classId` = 1
        this.`f$1` = str
        this.`f$2` = enabled
        this.`f$3` = contextMenuColors
        this.`f$0` = modifier
        this.`f$4` = function3
        this.`f$5` = function0
        this.`f$6` = changed
    }

    constructor(enabled: Boolean, toggleableState: ToggleableState, modifier: Modifier, checkboxColors: CheckboxColors, firstStroke: Stroke, secondStroke: Stroke, changed: Int) {
        this.`$r8$classId` = 2
        this.`f$2` = enabled
        this.`f$1` = toggleableState
        this.`f$0` = modifier
        this.`f$3` = checkboxColors
        this.`f$4` = firstStroke
        this.`f$5` = secondStroke
        this.`f$6` = changed
    }

    constructor(function0: Function0<*>, modifier: Modifier, enabled: Boolean, shape: Shape, iconButtonColors: IconButtonColors, function2: Function2<*, *, *>, changed: Int) {
        this.`$r8$classId` = 3
        this.`f$1` = function0
        this.`f$0` = modifier
        this.`f$2` = enabled
        this.`f$3` = shape
        this.`f$4` = iconButtonColors
        this.`f$5` = function2
        this.`f$6` = changed
    }

    constructor(popupPositionProvider: PopupPositionProvider, tooltipState: TooltipState, coroutineScope: CoroutineScope, flag: Boolean, mutableState: MutableState<*>, composableLambdaImpl: ComposableLambdaImpl, changed: Int) {
        this.`$r8$classId` = 4
        this.`f$0` = popupPositionProvider
        this.`f$1` = tooltipState
        this.`f$3` = coroutineScope
        this.`f$2` = flag
        this.`f$4` = mutableState
        this.`f$5` = composableLambdaImpl
        this.`f$6` = changed
    }

    constructor(mediaModesStep: MediaModesStep, title: String, subtitle: String, imageVector: ImageVector, flag: Boolean, function0: Function0<*>, changed: Int) {
        this.`$r8$classId` = 5
        this.`f$0` = mediaModesStep
        this.`f$1` = title
        this.`f$3` = subtitle
        this.`f$4` = imageVector
        this.`f$2` = flag
        this.`f$5` = function0
        this.`f$6` = changed
    }

    /**
     * The title and subtitle go to f$3 and f$4 and the step object goes to f$1, which are the
     * slots branch 6 reads.
     */
    constructor(permissionStep: PermissionStep, title: String, subtitle: String, flag: Boolean, modifier: Modifier, function0: Function0<*>, changed: Int) {
        this.`$r8$classId` = 6
        this.`f$1` = permissionStep
        this.`f$3` = title
        this.`f$4` = subtitle
        this.`f$2` = flag
        this.`f$0` = modifier
        this.`f$5` = function0
        this.`f$6` = changed
    }

    constructor(storageScreenState: StorageScreenState, flag: Boolean, modifier: Modifier, paddingValues: PaddingValues, firstCallback: Function1<*, *>, secondCallback: Function1<*, *>, changed: Int) {
        this.`$r8$classId` = 7
        this.`f$1` = storageScreenState
        this.`f$2` = flag
        this.`f$0` = modifier
        this.`f$3` = paddingValues
        this.`f$4` = firstCallback
        this.`f$5` = secondCallback
        this.`f$6` = changed
    }

    /**
     * The modifier comes sixth yet goes into f$0, and the else branch passes it back as the sixth
     * argument of ChaptersSheet.
     */
    constructor(immutableList: ImmutableList<*>, segment: Segment, function1: Function1<*, *>, function0: Function0<*>, flag: Boolean, modifier: Modifier, changed: Int) {
        this.`$r8$classId` = 8
        this.`f$1` = immutableList
        this.`f$3` = segment
        this.`f$4` = function1
        this.`f$5` = function0
        this.`f$2` = flag
        this.`f$0` = modifier
        this.`f$6` = changed
    }

    /**
     * The second argument is never read, and the flags come only from f$6. The first argument is
     * cast to Composer, so any other object throws ClassCastException. Every branch ends by
     * returning Unit.
     */
    override fun invoke(composer: Any?, changed: Any?): Any? {
        // The else arm handles 8 and also any other number, so an unexpected id leads to the
        // ChaptersSheet casts.
        when (`$r8$classId`) {
            // Each branch sets bit 0 of f$6 before updateChangedFlags: captured flags of 6 become
            // 7, and 7 stays 7.
            0 -> SliderKt.SliderImpl(`f$0` as Modifier, `f$1` as SliderState, `f$2`, `f$3` as MutableInteractionSourceImpl, `f$4` as Function3<*, *, *>, `f$5` as Function3<*, *, *>, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
            1 -> ContextMenuUiKt.ContextMenuItem(`f$1` as String, `f$2`, `f$3` as ContextMenuColors, `f$0` as Modifier, `f$4` as Function3<*, *, *>, `f$5` as Function0<*>, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
            2 -> CardKt.CheckboxImpl(`f$2`, `f$1` as ToggleableState, `f$0` as Modifier, `f$3` as CheckboxColors, `f$4` as Stroke, `f$5` as Stroke, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
            3 -> CardKt.SurfaceIconButton(`f$1` as Function0<*>, `f$0` as Modifier, `f$2`, `f$3` as Shape, `f$4` as IconButtonColors, `f$5` as Function2<*, *, *>, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
            4 -> `Icons$Filled`.TooltipPopup(`f$0` as PopupPositionProvider, `f$1` as TooltipState, `f$3` as CoroutineScope, `f$2`, `f$4` as MutableState<*>, `f$5` as ComposableLambdaImpl, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
            // MediaModeCard is a member of the step object in f$0, so that step is the receiver
            // and not an argument.
            5 -> {
                val mediaModesStep = `f$0` as MediaModesStep
                val title = `f$1` as String
                val subtitle = `f$3` as String
                val imageVector = `f$4` as ImageVector
                val function0 = `f$5` as Function0<*>
                val updatedChangedFlags = Updater.updateChangedFlags(`f$6` or 1)
                mediaModesStep.MediaModeCard(title, subtitle, imageVector, `f$2`, function0, composer as Composer, updatedChangedFlags)
            }
            // PermissionItem takes the flags and the composer first and the Boolean last, unlike
            // the argument order of the other branches.
            6 -> {
                val updatedChangedFlags = Updater.updateChangedFlags(`f$6` or 1)
                val modifier = `f$0` as Modifier
                val function0 = `f$5` as Function0<*>
                (`f$1` as PermissionStep).PermissionItem(updatedChangedFlags, composer as Composer, modifier, `f$3` as String, `f$4` as String, function0, `f$2`)
            }
            7 -> StorageScreenContentKt.StorageScreenContent(`f$1` as StorageScreenState, `f$2`, `f$0` as Modifier, `f$3` as PaddingValues, `f$4` as Function1<*, *>, `f$5` as Function1<*, *>, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
            else -> ChaptersSheetKt.ChaptersSheet(`f$1` as ImmutableList<*>, `f$3` as Segment, `f$4` as Function1<*, *>, `f$5` as Function0<*>, `f$2`, `f$0` as Modifier, composer as Composer, Updater.updateChangedFlags(`f$6` or 1))
        }
        return Unit
    }
}
