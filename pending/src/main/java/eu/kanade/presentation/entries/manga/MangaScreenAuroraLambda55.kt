/*
 * Builds one of two Compose content blocks from a single Function3, chosen by classId, which the
 * secondary constructors set. Branch 0 emits a full-width Column of stats, info and action cards
 * for a manga. Any other value emits a background catalog row wired to five preferences, two
 * activity launchers and several states. Each constructor puts its arguments into the same fifteen
 * untyped slots plus three MutableState fields, and invoke casts the slots back to the types that
 * constructor took. The branch that runs must match the constructor used, or a cast throws
 * ClassCastException. Within each branch, callbacks are cached in Composer remembered slots and
 * rebuilt only when the values they are keyed on change.
 */
package eu.kanade.presentation.entries.manga

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.spring
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.`DatePickerKt$HorizontalMonthsList$1$$ExternalSyntheticLambda2`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import eu.kanade.presentation.entries.manga.components.aurora.MangaActionCard
import eu.kanade.presentation.entries.manga.components.aurora.MangaDetailsSnapshot
import eu.kanade.presentation.entries.manga.components.aurora.MangaInfoCard
import eu.kanade.presentation.entries.manga.components.aurora.MangaStatsCard
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.history.HistoryDialogsLambda9
import eu.kanade.presentation.more.settings.screen.NovelReaderBackgroundCatalogRow
import eu.kanade.presentation.more.settings.screen.SettingsDataScreenLambda1
import eu.kanade.presentation.more.settings.screen.SettingsDataScreenLambda26
import eu.kanade.presentation.more.settings.screen.SettingsDataScreenLambda34
import eu.kanade.presentation.more.settings.screen.SettingsSearchScreenLambda16
import eu.kanade.presentation.more.settings.screen.SettingsTreasuryScreenLambda30
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import eu.kanade.tachiyomi.ui.reader.novel.setting.NovelReaderBackgroundSource
import tachiyomi.core.common.preference.Preference
import tachiyomi.domain.entries.manga.model.Manga

/**
 * Composable content shared by two call sites: [classId] 0 lays out the manga detail cards,
 * 1 shows the novel reader background catalog row.
 */
@Suppress("UNCHECKED_CAST")
class MangaScreenAuroraLambda55 private constructor(
    val classId: Int,
    val maxWidthOrCatalog: Any?,
    val snapshotOrFirstKey: Any?,
    val colorsOrFirstPreference: Any?,
    val mangaOrSecondPreference: Any?,
    val translationStateOrThirdPreference: Any?,
    val firstInfoCallbackOrFourthPreference: Any?,
    val secondInfoCallbackOrFifthPreference: Any?,
    val thirdInfoCallbackOrLauncher: Any?,
    val successOrContext: Any?,
    val firstActionOrSecondKey: Any?,
    val secondActionOrTextState: Any?,
    val thirdActionOrSecondLauncher: Any?,
    val fourthActionOrSourceState: Any?,
    val fifthActionOrIntState: Any?,
    val firstState: MutableState<*>,
    val secondState: MutableState<*>,
    val thirdState: MutableState<*>,
) : Function3<Any, Composer, Int, Unit> {

    /**
     * Fills the slots in field order with classId 0. A null maxWidth is passed to
     * auroraCenteredMaxWidth as is, and a null translationState is passed to MangaInfoCard as is.
     */
    constructor(
        maxWidth: Int?,
        snapshot: MangaDetailsSnapshot,
        colors: AuroraColors,
        manga: Manga,
        translationState: AuroraEntryTranslationState?,
        firstInfoCallback: Function1<*, *>,
        secondInfoCallback: Function1<*, *>,
        thirdInfoCallback: Function1<*, *>,
        success: MangaScreenModel.State.Success,
        firstAction: Function0<*>,
        secondAction: Function0<*>,
        thirdAction: Function0<*>,
        fourthAction: Function0<*>,
        fifthAction: Function0<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
    ) : this(
        0,
        maxWidth,
        snapshot,
        colors,
        manga,
        translationState,
        firstInfoCallback,
        secondInfoCallback,
        thirdInfoCallback,
        success,
        firstAction,
        secondAction,
        thirdAction,
        fourthAction,
        fifthAction,
        firstState,
        secondState,
        thirdState,
    )

    /**
     * Fills the slots with classId 1. intState goes into the fifth-action slot, while the three
     * MutableState arguments keep their own fields, so firstState, secondState and thirdState hold
     * different kinds of values in the two branches.
     */
    constructor(
        catalog: List<*>,
        firstKey: String?,
        firstPreference: Preference<*>,
        secondPreference: Preference<*>,
        thirdPreference: Preference<*>,
        fourthPreference: Preference<*>,
        fifthPreference: Preference<*>,
        launcher: ManagedActivityResultLauncher<*, *>,
        context: Context,
        secondKey: String?,
        textState: State<*>,
        secondLauncher: ManagedActivityResultLauncher<*, *>,
        sourceState: State<*>,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        intState: MutableIntState,
    ) : this(
        1,
        catalog,
        firstKey,
        firstPreference,
        secondPreference,
        thirdPreference,
        fourthPreference,
        fifthPreference,
        launcher,
        context,
        secondKey,
        textState,
        secondLauncher,
        sourceState,
        intState,
        firstState,
        secondState,
        thirdState,
    )

    /**
     * The scope argument is never read. Both branches use only the stored slots, the composer and
     * the changed bitmask passed in by the caller.
     */
    override operator fun invoke(scope: Any, composer: Composer, changed: Int) {
        // Any classId other than 0 falls to the catalog branch, so the constructor used decides
        // which layout runs.
        when (classId) {
            0 -> {
                val maxWidth = maxWidthOrCatalog as Int?
                val snapshot = snapshotOrFirstKey as MangaDetailsSnapshot
                val colors = colorsOrFirstPreference as AuroraColors
                val manga = mangaOrSecondPreference as Manga
                val translationState = translationStateOrThirdPreference as AuroraEntryTranslationState?
                val firstInfoCallback = firstInfoCallbackOrFourthPreference as (Any?) -> Unit
                val secondInfoCallback = secondInfoCallbackOrFifthPreference as (Any?) -> Unit
                // Left as an untyped Function1 instead of a lambda type, since it is only compared
                // through composer.changed and captured by the confirm action below.
                val thirdInfoCallback = thirdInfoCallbackOrLauncher as Function1<*, *>
                val success = successOrContext as MangaScreenModel.State.Success
                val firstAction = firstActionOrSecondKey as () -> Unit
                val secondAction = secondActionOrTextState as () -> Unit
                val thirdAction = thirdActionOrSecondLauncher as () -> Unit
                val fourthAction = fourthActionOrSourceState as () -> Unit
                val fifthAction = fifthActionOrIntState as () -> Unit
                // When shouldExecute returns false, the whole body is skipped and skipToGroupEnd
                // keeps what was emitted last time. Otherwise every child is emitted again in the
                // same order.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    val companion = Modifier
                    // The outer Column fills the width and is capped by auroraCenteredMaxWidth. It
                    // animates size changes with a spring at dampingRatio 1 (no overshoot) and
                    // stiffness 200, so cards that grow or shrink resize smoothly.
                    val modifier = companion.fillMaxWidth(1f)
                        .auroraCenteredMaxWidth(maxWidth)
                        .animateContentSize(spring(dampingRatio = 1f, stiffness = 200f))
                    // Top arrangement and Start alignment stack the children vertically and align
                    // them to the start edge.
                    val measurePolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // These three values are read before the node starts because they are written
                    // into the node right after it is created or reused.
                    val compositeKeyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalMap
                    val materializedModifier = composer.materializeModifier(modifier)
                    // Column node, written out by hand
                    composer.startReusableNode()
                    // On first composition a new layout node is created, and on later passes the
                    // existing node is reused. The set_impl calls below write a value only when it
                    // differs from the one already stored.
                    if (composer.inserting) {
                        composer.createNode(ComposeUiNode.Constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode.SetCompositeKeyHash)
                    // Unlike set_impl, reconcile_impl runs its block on every pass, whether the
                    // node is new or reused. The modifier is applied after it, from the chain
                    // materialized above.
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                    // Fixed 16dp gap above the stats card, the same on both themes.
                    Spacer(composer, companion.height(16.dp))
                    MangaStatsCard(snapshot, companion.fillMaxWidth(1f), composer, 48)
                    // Gap between the stats and info cards: 8dp when colors.isDark, 16dp
                    // otherwise.
                    Spacer(composer, companion.height(if (colors.isDark) 8.dp else 16.dp))
                    // Reading both values here subscribes this block to those states, so toggling
                    // either one recomposes it. A non-Boolean value fails the cast.
                    val firstFlag = firstState.value as Boolean
                    val secondFlag = secondState.value as Boolean
                    // Remembered slots are read in a fixed order on every pass. These unkeyed
                    // actions are built once on first composition and then reused. Each one
                    // captures the MutableState object rather than its current value.
                    var firstStateAction = composer.rememberedValue()
                    if (firstStateAction === Composer.Empty) {
                        firstStateAction = MangaScreenAuroraLambda8(13, firstState)
                        composer.updateRememberedValue(firstStateAction)
                    }
                    var secondStateAction = composer.rememberedValue()
                    if (secondStateAction === Composer.Empty) {
                        secondStateAction = MangaScreenAuroraLambda8(14, secondState)
                        composer.updateRememberedValue(secondStateAction)
                    }
                    // thirdState must hold a Set. Reading it here recomposes the card whenever the
                    // selection changes.
                    val selection = thirdState.value as Set<*>
                    var selectionUpdate = composer.rememberedValue()
                    if (selectionUpdate === Composer.Empty) {
                        selectionUpdate = HistoryDialogsLambda9(11, thirdState)
                        composer.updateRememberedValue(selectionUpdate)
                    }
                    // The confirm action is the only one in this branch keyed on an argument. When
                    // thirdInfoCallback is not equal to the previous one, the action is rebuilt so
                    // it never calls an outdated callback.
                    val thirdInfoCallbackChanged = composer.changed(thirdInfoCallback)
                    var selectionConfirm = composer.rememberedValue()
                    if (thirdInfoCallbackChanged || selectionConfirm === Composer.Empty) {
                        selectionConfirm = MangaScreenAuroraLambda7(20, thirdState, thirdInfoCallback)
                        composer.updateRememberedValue(selectionConfirm)
                    }
                    var selectionAction = composer.rememberedValue()
                    if (selectionAction === Composer.Empty) {
                        selectionAction = MangaScreenAuroraLambda8(15, thirdState)
                        composer.updateRememberedValue(selectionAction)
                    }
                    // The info card receives the flags and the selection as values, along with the
                    // cached actions that change them. Writes therefore go back through the
                    // MutableStates held by this instance.
                    MangaInfoCard(
                        manga,
                        translationState,
                        firstInfoCallback,
                        firstFlag,
                        secondFlag,
                        firstStateAction as () -> Unit,
                        secondStateAction as () -> Unit,
                        selection,
                        secondInfoCallback,
                        selectionUpdate as (Any?) -> Unit,
                        selectionConfirm as () -> Unit,
                        selectionAction as () -> Unit,
                        companion.fillMaxWidth(1f),
                        composer,
                        807075840,
                    )
                    // Gap before the action card: 12dp when colors.isDark, 16dp otherwise.
                    Spacer(composer, companion.height(if (colors.isDark) 12.dp else 16.dp))
                    // trackingCount is read from the Success state on each pass, so the card shows
                    // the count from the state object passed at construction.
                    MangaActionCard(
                        manga,
                        success.trackingCount,
                        firstAction,
                        secondAction,
                        thirdAction,
                        fourthAction,
                        fifthAction,
                        companion.fillMaxWidth(1f),
                        composer,
                        12582912,
                    )
                    // Closes the node opened by startReusableNode, so every child above belongs to
                    // that Column.
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The same slots are read back with the types of the second constructor. firstKey
                // and secondKey may be null.
                val catalog = maxWidthOrCatalog as List<*>
                val firstKey = snapshotOrFirstKey as String?
                val firstPreference = colorsOrFirstPreference as Preference<*>
                val secondPreference = mangaOrSecondPreference as Preference<*>
                val thirdPreference = translationStateOrThirdPreference as Preference<*>
                val fourthPreference = firstInfoCallbackOrFourthPreference as Preference<*>
                val fifthPreference = secondInfoCallbackOrFifthPreference as Preference<*>
                val launcher = thirdInfoCallbackOrLauncher as ManagedActivityResultLauncher<*, *>
                val context = successOrContext as Context
                val secondKey = firstActionOrSecondKey as String?
                val textState = secondActionOrTextState as State<*>
                val secondLauncher = thirdActionOrSecondLauncher as ManagedActivityResultLauncher<*, *>
                val sourceState = fourthActionOrSourceState as State<*>
                val intState = fifthActionOrIntState as MutableIntState
                // As in branch 0, the body runs only when shouldExecute allows it; otherwise the
                // group is skipped.
                if (composer.shouldExecute((changed and 0x11) != 16, changed and 1)) {
                    // Both states are read during composition, so the row recomposes when the
                    // background source or text changes. sourceState must hold a
                    // NovelReaderBackgroundSource.
                    val source = sourceState.value as NovelReaderBackgroundSource
                    val text = textState.value as String?
                    val threePreferencesChanged = composer.changedInstance(firstPreference) or
                        composer.changedInstance(secondPreference) or
                        composer.changedInstance(thirdPreference)
                    var threePreferencesAction = composer.rememberedValue()
                    if (threePreferencesChanged || threePreferencesAction === Composer.Empty) {
                        threePreferencesAction = SettingsTreasuryScreenLambda30(
                            firstPreference,
                            secondPreference,
                            thirdPreference,
                            1,
                        )
                        composer.updateRememberedValue(threePreferencesAction)
                    }
                    // The fourth and fifth preferences join the first two here, so this action is
                    // rebuilt when any of those four instances is replaced. A change to
                    // thirdPreference alone leaves it cached.
                    val fourPreferencesChanged = composer.changedInstance(firstPreference) or
                        composer.changedInstance(secondPreference) or
                        composer.changedInstance(fourthPreference) or
                        composer.changedInstance(fifthPreference)
                    var fourPreferencesAction = composer.rememberedValue()
                    if (fourPreferencesChanged || fourPreferencesAction === Composer.Empty) {
                        fourPreferencesAction = SettingsDataScreenLambda34(
                            3,
                            firstPreference,
                            secondPreference,
                            fourthPreference,
                            fifthPreference,
                        )
                        composer.updateRememberedValue(fourPreferencesAction)
                    }
                    // Captures the firstState and secondState objects themselves, so the one
                    // instance built on first composition serves every later pass.
                    var statesAction = composer.rememberedValue()
                    if (statesAction === Composer.Empty) {
                        statesAction = SettingsSearchScreenLambda16(5, firstState, secondState)
                        composer.updateRememberedValue(statesAction)
                    }
                    // Rebuilt only when a different launcher instance arrives. thirdState is
                    // captured as a state object and is not a key.
                    val launcherChanged = composer.changedInstance(launcher)
                    var launcherAction = composer.rememberedValue()
                    if (launcherChanged || launcherAction === Composer.Empty) {
                        launcherAction = SettingsDataScreenLambda26(launcher, thirdState, 1)
                        composer.updateRememberedValue(launcherAction)
                    }
                    // This callback has the widest key set: the context, the two keys, the text
                    // state object and four preferences. changed compares values by equality, and
                    // changedInstance compares the others by identity. intState is captured but is
                    // not a key, so its value can change without a rebuild.
                    val backgroundInputsChanged = composer.changedInstance(context) or
                        composer.changed(secondKey) or
                        composer.changed(firstKey) or
                        composer.changed(textState) or
                        composer.changedInstance(fourthPreference) or
                        composer.changedInstance(fifthPreference) or
                        composer.changedInstance(secondPreference) or
                        composer.changedInstance(thirdPreference)
                    var backgroundAction = composer.rememberedValue()
                    if (backgroundInputsChanged || backgroundAction === Composer.Empty) {
                        backgroundAction = `DatePickerKt$HorizontalMonthsList$1$$ExternalSyntheticLambda2`(
                            context,
                            secondKey,
                            firstKey,
                            fourthPreference,
                            fifthPreference,
                            secondPreference,
                            thirdPreference,
                            textState,
                            intState,
                            2,
                        )
                        composer.updateRememberedValue(backgroundAction)
                    }
                    // Rebuilt whenever a different secondLauncher instance is passed, so the
                    // no-argument action targets the current launcher.
                    val secondLauncherChanged = composer.changedInstance(secondLauncher)
                    var secondLauncherAction = composer.rememberedValue()
                    if (secondLauncherChanged || secondLauncherAction === Composer.Empty) {
                        secondLauncherAction = SettingsDataScreenLambda1(secondLauncher, 3)
                        composer.updateRememberedValue(secondLauncherAction)
                    }
                    // catalog, source, text and firstKey go in as plain values, while the six
                    // cached callbacks carry every action the row can trigger.
                    NovelReaderBackgroundCatalogRow(
                        catalog,
                        source,
                        text,
                        firstKey,
                        threePreferencesAction as (Any?) -> Unit,
                        fourPreferencesAction as (Any?, Any?) -> Unit,
                        statesAction as (Any?, Any?) -> Unit,
                        launcherAction as (Any?) -> Unit,
                        backgroundAction as (Any?) -> Unit,
                        secondLauncherAction as () -> Unit,
                        composer,
                        1572864,
                    )
                } else {
                    // Skipped pass: the previously emitted row stays as it was.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
