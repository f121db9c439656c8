/*
 * Renders thirty small Compose bodies for the home hub, reader, browse, migration, updates and
 * tutorial screens from one Function2 class, with the integer `$r8$classId` choosing which body
 * runs. Each instance captures up to four values in `f$0`..`f$3`. The secondary constructors only
 * fix an id and reorder their arguments into those slots, so each branch of invoke must read the
 * slots in the same positions its constructor wrote them. Compose calls invoke with a composer and
 * a changed-bits Int. Twenty branches cast the slots and hand them to one named composable; the
 * other ten emit layout nodes, keep click lambdas in the composer's slot table and skip their work
 * when the changed bits allow.
 */
package eu.kanade.tachiyomi.ui.home

import android.content.Context

import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.`MarqueeSpacing$Companion$$ExternalSyntheticLambda0`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.`DpCornerSize$$ExternalSyntheticOutline0`
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.tooling.`PreviewActivity$$ExternalSyntheticLambda4`

import coil3.compose.AsyncImageKt
import coil3.network.ConnectivityCheckerKt

import data.`History$$ExternalSyntheticOutline0`

import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.presentation.history.`ComposableSingletons$HistoryDialogsKt`
import eu.kanade.presentation.history.`HistoryDialogsKt$$ExternalSyntheticLambda8`
import eu.kanade.presentation.more.settings.screen.browse.components.ExtensionStoreDialogsKt
import eu.kanade.presentation.more.settings.screen.player.custombutton.components.CustomButtonDialogsKt
import eu.kanade.presentation.more.storage.SelectStorageCategoryKt
import eu.kanade.presentation.reader.OrientationSelectDialogKt
import eu.kanade.presentation.reader.`OrientationSelectDialogKt$$ExternalSyntheticLambda7`
import eu.kanade.presentation.reader.ReaderChapterListSheetKt
import eu.kanade.presentation.reader.ReadingModeSelectDialogKt
import eu.kanade.presentation.reader.manga.MangaSeriesInterstitialOverlayKt
import eu.kanade.presentation.reader.manga.MangaSeriesInterstitialState
import eu.kanade.presentation.reader.novel.`ComposableSingletons$NovelReaderCustomBackgroundActionsKt`
import eu.kanade.presentation.reader.novel.`ComposableSingletons$ReadingTabKt`
import eu.kanade.presentation.reader.novel.GeminiTranslationDialogKt
import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundActionsKt
import eu.kanade.presentation.reader.novel.NovelReaderCustomBackgroundItem
import eu.kanade.presentation.reader.novel.NovelReaderFontOption
import eu.kanade.presentation.reader.novel.NovelReaderFontSource
import eu.kanade.presentation.reader.novel.`ReadingTabKt$$ExternalSyntheticLambda102`
import eu.kanade.presentation.reader.novel.SelectedTextTranslationOverlayKt
import eu.kanade.presentation.reader.novel.SeriesInterstitialOverlayKt
import eu.kanade.presentation.reader.novel.SeriesInterstitialState
import eu.kanade.presentation.series.components.`ComposableSingletons$SeriesCategoryDialogKt`
import eu.kanade.presentation.tutorial.CoachMarkOverlayKt
import eu.kanade.presentation.tutorial.CoachMarkState
import eu.kanade.presentation.tutorial.TutorialController
import eu.kanade.presentation.tutorial.TutorialControllerKt
import eu.kanade.presentation.tutorial.`TutorialControllerKt$$ExternalSyntheticLambda3`
import eu.kanade.presentation.updates.anime.AnimeUpdatesAuroraKt
import eu.kanade.presentation.updates.manga.MangaUpdatesAuroraKt
import eu.kanade.presentation.updates.novel.NovelUpdatesAuroraKt
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import eu.kanade.tachiyomi.extension.anime.model.AnimeExtension
import eu.kanade.tachiyomi.extension.manga.model.MangaExtension
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.source.CatalogueSource
import eu.kanade.tachiyomi.ui.browse.`BrowseTab$$ExternalSyntheticLambda2`
import eu.kanade.tachiyomi.ui.browse.anime.extension.AnimeExtensionsTabKt
import eu.kanade.tachiyomi.ui.browse.anime.feed.AnimeFeedTabKt
import eu.kanade.tachiyomi.ui.browse.manga.extension.MangaExtensionsTabKt
import eu.kanade.tachiyomi.ui.browse.manga.feed.MangaFeedTabKt
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`ComposableSingletons$MigrationConfigScreenSheetKt`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.MigrationConfigScreenSheetKt
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreenSheetKt$$ExternalSyntheticLambda3`
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.`MigrationConfigScreenSheetKt$$ExternalSyntheticLambda6`
import eu.kanade.tachiyomi.ui.browse.manga.migration.list.MigrationListScreenContentKt
import eu.kanade.tachiyomi.ui.browse.manga.migration.list.MigrationListScreenModel
import eu.kanade.tachiyomi.ui.browse.novel.extension.NovelExtensionsTabKt
import eu.kanade.tachiyomi.ui.browse.novel.feed.NovelFeedTabKt
import eu.kanade.tachiyomi.ui.more.`NewUpdateScreen$$ExternalSyntheticLambda1`
import eu.kanade.tachiyomi.ui.reader.novel.NovelDictionaryUiState
import eu.kanade.tachiyomi.ui.reader.novel.NovelSelectedTextSelection
import eu.kanade.tachiyomi.ui.reader.setting.ReaderOrientation
import eu.kanade.tachiyomi.ui.reader.setting.ReaderSettingsScreenModel
import eu.kanade.tachiyomi.ui.reader.setting.ReadingMode
import eu.kanade.tachiyomi.ui.updates.anime.AnimeUpdatesItem
import eu.kanade.tachiyomi.ui.updates.manga.MangaUpdatesItem
import eu.kanade.tachiyomi.ui.updates.novel.NovelUpdatesItem

import java.io.File

import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.CoroutineScope

import priverix.domain.extensionrepo.model.ExtensionRepo

import tachiyomi.domain.category.model.Category
import tachiyomi.domain.custombuttons.model.CustomButton
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.material.ButtonKt
import tachiyomi.presentation.core.components.material.ConstantsKt
import tachiyomi.presentation.core.i18n.LocalizeKt
import tachiyomi.presentation.core.util.PreferenceKt

// Composable lambdas of several screens; `$r8$classId` selects which body runs
class `HomeHubTabKt$$ExternalSyntheticLambda3`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any?,
    @JvmField val `f$1`: Any?,
    @JvmField val `f$2`: Any?,
    @JvmField val `f$3`: Any?,
) : Function2<Any?, Any?, Any?> {

    /**
     * Fixes the id at 25 and stores textState, preferences, preferenceState and onConfirm in
     * `f$0`..`f$3` in that order, which is the order branch 25 reads them back; a call with (t, c,
     * p, s) leaves `f$1` = p, `f$2` = s and `f$3` = c.
     */
    constructor(
        textState: MutableState<*>?,
        onConfirm: Function1<*, *>?,
        preferences: SourcePreferences?,
        preferenceState: MutableState<*>?,
    ) : this(25, textState, preferences, preferenceState, onConfirm)

    /**
     * Fixes the id at 26 and moves text into `f$0`, so `f$1` = modifier, `f$2` = result and `f$3`
     * = callback; branch 26 reads exactly these slots before handing them to
     * MigrationListItemResult in modifier, result, text, callback order.
     */
    constructor(
        modifier: Modifier?,
        result: MigrationListScreenModel.SearchResult?,
        text: String?,
        callback: Function1<*, *>?,
        unusedFlag: Int,
    ) : this(26, text, modifier, result, callback)

    /**
     * Fixes the id at 11 and swaps the two middle callbacks: onRename goes to `f$1` and onRemove
     * to `f$2`, which is where branch 11 looks for them, so passing (i, a, b, c) makes the remove
     * button run a and the rename chip run b.
     */
    constructor(
        item: NovelReaderCustomBackgroundItem?,
        onRemove: Function0<*>?,
        onRename: Function0<*>?,
        onReplace: Function0<*>?,
    ) : this(11, item, onRename, onRemove, onReplace)

    /**
     * Takes the id from the caller and swaps the last two values: function lands in `f$2` and
     * third in `f$3`, so a branch that reads a callback from `f$2` must be built through this
     * constructor rather than the one below.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        function: Function<*>?,
        classId: Int,
    ) : this(classId, first, second, function, third)

    /**
     * Takes the id from the caller and keeps the argument order, storing first, second, third and
     * function in `f$0`..`f$3` unchanged.
     */
    constructor(
        first: Any?,
        second: Any?,
        third: Any?,
        function: Function<*>?,
        unusedFlag: Int,
        classId: Int,
    ) : this(classId, first, second, third, function)

    /**
     * Stores the list in `f$1`, onDismiss in `f$2` and callback in `f$3`; the reinstall-dialog
     * branches 21, 23 and 27 read onConfirm from `f$3` and onDismiss from `f$2`, matching this
     * layout.
     */
    constructor(
        first: Any?,
        list: List<*>?,
        callback: Function1<*, *>?,
        onDismiss: Function0<*>?,
        unusedFlag: Int,
        classId: Int,
    ) : this(classId, first, list, onDismiss, callback)

    /**
     * Puts otherFunction in `f$1` and function in `f$2`; branches 9, 14 and 16 pass `f$2` as their
     * first action and `f$1` as their second, so the callee receives function before
     * otherFunction.
     */
    constructor(
        first: Any?,
        function: Function0<*>?,
        otherFunction: Function0<*>?,
        last: Any?,
        unusedFlag: Int,
        classId: Int,
    ) : this(classId, first, otherFunction, function, last)

    /**
     * Stores function in `f$1`, modifier in `f$2` and callback in `f$3`; the update-card branches
     * 18, 19 and 20 read onAction from `f$1`, modifier from `f$2` and onClick from `f$3`.
     */
    constructor(
        first: Any?,
        callback: Function1<*, *>?,
        function: Function<*>?,
        modifier: Modifier?,
        unusedFlag: Int,
        classId: Int,
    ) : this(classId, first, function, modifier, callback)

    /**
     * Fixes the id at 3 with onSave in `f$0`, list in `f$1`, onDismiss in `f$2` and button in
     * `f$3`; branch 3 reads them back and passes onDismiss first, restoring this constructor's own
     * argument order for CustomButtonEditDialog.
     */
    constructor(
        onDismiss: Function0<*>?,
        onSave: Function4<*, *, *, *, *>?,
        list: ImmutableList<*>?,
        button: CustomButton?,
        unusedFlag: Int,
    ) : this(3, onSave, list, onDismiss, button)

    /**
     * Fixes the id at 12 with option in `f$0`, family in `f$1`, onDelete in `f$2` and onSelect in
     * `f$3`, the slots branch 12 uses to build the font row.
     */
    constructor(
        onSelect: Function1<*, *>?,
        option: NovelReaderFontOption?,
        family: FontFamily?,
        onDelete: Function1<*, *>?,
    ) : this(12, option, family, onDelete, onSelect)

    /**
     * Fixes the id at 1 with colors in `f$0`, state in `f$1`, onDismiss in `f$2` and onConfirm in
     * `f$3`, so branch 1 gets the button colors and the three values its click lambda captures.
     */
    constructor(
        onConfirm: Function1<*, *>?,
        onDismiss: Function0<*>?,
        colors: ButtonColors?,
        state: MutableState<*>?,
    ) : this(1, colors, state, onDismiss, onConfirm)

    /**
     * composerParam is the composer and changedParam the changed-bits Int; the forwarding branches
     * never read changedParam, while the layout branches cast it with `as Int`, which throws if it
     * is null or not an Int.
     */
    override fun invoke(composerParam: Any?, changedParam: Any?): Any? {
        // Ids 0 to 28 have their own branch; any other value, negative ones included, falls into
        // the else branch and shows NameDialog.
        when (`$r8$classId`) {
            0 -> {
                // Forwards greeting, style and both callbacks to GreetingStyleDialog; the composer
                // is cast only to a nullable Composer here, so this kind of branch accepts any
                // Composer, and a fixed constant goes through Updater.updateChangedFlags as the
                // changed argument.
                val greeting = `f$0` as String?
                val style = `f$1` as GreetingStyle?
                val onDismiss = `f$2` as Function0<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val composer = composerParam as Composer?
                HomeHubTabKt.GreetingStyleDialog(
                    greeting, style, onDismiss, onConfirm, composer,
                    Updater.updateChangedFlags(3457),
                )
            }
            1 -> {
                // Builds a dialog's confirm TextButton: the click runs a lambda created from
                // onConfirm, onDismiss and state, and the label comes from a fixed singleton in
                // ComposableSingletons$HistoryDialogsKt.
                val onConfirm = `f$3` as Function1<*, *>?
                val onDismiss = `f$2` as Function0<*>?
                val colors = `f$0` as ButtonColors?
                val state = `f$1` as MutableState<*>?
                val changed = changedParam as Int
                // The cast to GapComposer throws ClassCastException if invoke is handed another
                // Composer implementation, because the branches that emit content call its methods
                // directly.
                val composer = composerParam as GapComposer
                // Only the low two bits of changed feed the skip test: changed = 2 gives (2 and 3)
                // != 2 as false and changed and 1 as 0, while changed = 3 gives true and 1; when
                // shouldExecute returns false the else branch skips the group and the earlier
                // output stays.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Kotlin's Boolean `or` evaluates both sides, so every changed() call runs on
                    // each pass; each call uses its own slot in the composer, and short-circuiting
                    // would shift the slots read after it.
                    val invalid = composer.changed(onConfirm) or composer.changed(onDismiss)
                    // rememberedValue returns Composer.Empty on the first composition; after that
                    // the stored lambda is reused unless a key changed, so TextButton sees the
                    // same onClick instance across recompositions.
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        // The trailing 0 picks which body of the HistoryDialogsKt lambda class
                        // runs; the new instance is written back with updateRememberedValue so the
                        // next pass finds it in the same slot.
                        onClick = `HistoryDialogsKt$$ExternalSyntheticLambda8`(onConfirm, onDismiss, state, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    // Passes the remembered click, the captured colors and the fixed label
                    // content; the other arguments are left at their null, false or zero values.
                    CardKt.TextButton(
                        onClick as Function0<*>, null, false, null, colors, null,
                        `ComposableSingletons$HistoryDialogsKt`.`_lambda$_1911655032`, composer, 805306368, 494,
                    )
                } else {
                    // Reached when shouldExecute says nothing needs recomposing; skipToGroupEnd
                    // jumps over this group's slots so the button built earlier is kept as is.
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Forwards the two ExtensionRepo values and both callbacks to
                // ExtensionStoreConflictDialog in slot order.
                val repo = `f$0` as ExtensionRepo?
                val otherRepo = `f$1` as ExtensionRepo?
                val onDismiss = `f$2` as Function0<*>?
                val onConfirm = `f$3` as Function0<*>?
                val composer = composerParam as Composer?
                ExtensionStoreDialogsKt.ExtensionStoreConflictDialog(
                    repo, otherRepo, onDismiss, onConfirm, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            3 -> {
                // Reads onDismiss from `f$2` but passes it first, followed by onSave, the list and
                // the button, matching CustomButtonEditDialog's parameter order.
                val onDismiss = `f$2` as Function0<*>?
                val onSave = `f$0` as Function4<*, *, *, *, *>?
                val list = `f$1` as ImmutableList<*>?
                val button = `f$3` as CustomButton?
                val composer = composerParam as Composer?
                CustomButtonDialogsKt.CustomButtonEditDialog(
                    onDismiss, onSave, list, button, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            4 -> {
                // Forwards the category, the list, the modifier and the select callback to
                // SelectStorageCategory in slot order.
                val category = `f$0` as Category?
                val list = `f$1` as List<*>?
                val modifier = `f$2` as Modifier?
                val onSelect = `f$3` as Function1<*, *>?
                val composer = composerParam as Composer?
                SelectStorageCategoryKt.SelectStorageCategory(
                    category, list, modifier, onSelect, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            5 -> {
                // Orientation picker content: the selection lambda is remembered and handed to
                // OrientationSelectDialogKt.DialogContent together with the current orientation.
                val orientation = `f$0` as ReaderOrientation?
                val model = `f$1` as ReaderSettingsScreenModel?
                val onChange = `f$3` as Function1<*, *>?
                val onDismiss = `f$2` as Function0<*>?
                val changed = changedParam as Int
                val orientations = OrientationSelectDialogKt.ReaderOrientationsWithoutDefault
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The model is compared with changedInstance, which checks identity, while the
                    // two callbacks use changed, which checks equality; a change in any of the
                    // three rebuilds onSelect.
                    val invalid = composer.changedInstance(model) or composer.changed(onChange) or
                        composer.changed(onDismiss)
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect === Composer.Empty) {
                        // Variant 0 of this lambda class captures model, onChange and onDismiss;
                        // branch 7 builds the same class with variant 1 for reading modes.
                        onSelect = `OrientationSelectDialogKt$$ExternalSyntheticLambda7`(model, onChange, onDismiss, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    // DialogContent gets the current orientation and the remembered selection
                    // lambda, with 0 passed as its changed bits.
                    OrientationSelectDialogKt.DialogContent(orientation, onSelect as Function1<*, *>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                // Chapter list sheet: onPrimaryAction comes from `f$3` and onSecondaryAction from
                // `f$2`, and the items arrive as an ArrayList that is either shown in a LazyColumn
                // or replaced by an empty-state box.
                val items = `f$0` as ArrayList<*>?
                val listState = `f$1` as LazyListState?
                val onPrimaryAction = `f$3` as Function1<*, *>?
                val onSecondaryAction = `f$2` as Function1<*, *>?
                val changed = changedParam as Int
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The sheet column fills the full width and 62 percent of the available
                    // height, then is padded 16 horizontally and 12 vertically.
                    val modifier = OffsetKt.padding_VpY3zN4(
                        SizeKt.fillMaxHeight(SizeKt.fillMaxWidth(Modifier, 1.0f), 0.62f),
                        16.0f,
                        12.0f,
                    )
                    // Children of the column are spaced 12 apart and aligned to the start edge.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(12.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    // The key hash, the current composition locals and the materialized modifier
                    // are captured before the node opens, then written to it below in a fixed
                    // order: measure policy, locals, key hash, reconcile, modifier.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    // Opens the column node, closed by end(true) after both branches; on the first
                    // composition inserting is true and createNode builds the node, otherwise
                    // useNode takes the existing one.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val applyAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    // The sheet title uses the titleLarge style and the onSurface color read from
                    // the current Material theme.
                    val title = LocalizeKt.stringResource(MR.strings.chapters, composer)
                    val titleLarge = (composer.consume(TypographyKt.LocalTypography) as Typography).titleLarge
                    TextKt.Text_Nvy7gAk(
                        title, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurface, 0L, null,
                        null, null, 0L, null, 0L, 0, false, 0, 0, null, titleLarge, composer, 0, 0, 131066,
                    )
                    // items!! throws NullPointerException if the list is null; an empty list shows
                    // EmptyChapterListState, and each case sits in its own replace group under a
                    // distinct key so switching between them replaces the content instead of
                    // mixing up their slots.
                    if (items!!.isEmpty()) {
                        composer.startReplaceGroup(-1951549502)
                        // weight 1 gives the empty-state box all the column height left below the
                        // title, so EmptyChapterListState is centered in that space.
                        val boxModifier = ColumnScope.`weight$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 1.0f)
                        val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Center, false)
                        val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                        val boxLocalMap = composer.currentCompositionLocalScope()
                        val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, boxModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, boxLocalMap, setLocals)
                        `DpCornerSize$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer, applyAssertion)
                        Updater.set_impl(composer, boxMaterialized, setModifier)
                        ReaderChapterListSheetKt.EmptyChapterListState(composer, 0)
                        // end(true) closes the box node and end(false) closes the replace group,
                        // the reverse of the order they were opened in.
                        composer.end(true)
                        composer.end(false)
                    } else {
                        // The list case keeps its own group key, distinct from the empty case, and
                        // gives the LazyColumn the remaining height through weight 1.
                        composer.startReplaceGroup(-1951223909)
                        val listModifier = ColumnScope.`weight$default`(SizeKt.fillMaxWidth(Modifier, 1.0f), 1.0f)
                        val spacing = Arrangement.SpacedAligned(
                            8.0f,
                            true,
                            `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9),
                        )
                        // The item content lambda is rebuilt when the list instance or either
                        // action changes; otherwise the remembered one is reused so the LazyColumn
                        // keeps the same content function.
                        val invalid = composer.changedInstance(items) or composer.changed(onPrimaryAction) or
                            composer.changed(onSecondaryAction)
                        var content = composer.rememberedValue()
                        if (invalid || content === Composer.Empty) {
                            // Variant 15 of the BrowseTab lambda class turns the items and both
                            // actions into the LazyColumn's item content.
                            content = `BrowseTab$$ExternalSyntheticLambda2`(items, onPrimaryAction, onSecondaryAction, 15)
                            composer.updateRememberedValue(content)
                        }
                        // The caller-supplied listState holds the scroll position, so it survives
                        // recomposition and can be read outside this sheet; items are spaced 8
                        // apart.
                        ConnectivityCheckerKt.LazyColumn(
                            listModifier, listState, null, spacing, null, null, false, null,
                            content as Function1<*, *>, composer, 24576, 492,
                        )
                        composer.end(false)
                    }
                    // Closes the column node opened for the sheet; both branches return here with
                    // their own group already closed.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                // Reading-mode picker built like branch 5, but
                // ReadingModeSelectDialogKt.DialogContent is used and the selection lambda is
                // variant 1 of the same lambda class.
                val mode = `f$0` as ReadingMode?
                val model = `f$1` as ReaderSettingsScreenModel?
                val onChange = `f$3` as Function1<*, *>?
                val onDismiss = `f$2` as Function0<*>?
                val changed = changedParam as Int
                val modes = ReadingModeSelectDialogKt.ReadingModesWithoutDefault
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The model is compared by identity and the callbacks by equality; a change in
                    // any of them produces a new selection lambda.
                    val invalid = composer.changedInstance(model) or composer.changed(onChange) or
                        composer.changed(onDismiss)
                    var onSelect = composer.rememberedValue()
                    if (invalid || onSelect === Composer.Empty) {
                        onSelect = `OrientationSelectDialogKt$$ExternalSyntheticLambda7`(model, onChange, onDismiss, 1)
                        composer.updateRememberedValue(onSelect)
                    }
                    ReadingModeSelectDialogKt.DialogContent(mode, onSelect as Function1<*, *>, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            8 -> {
                // Series interstitial card: a full-width Card with 24 dp rounded corners and the
                // theme's surface color, whose body is a remembered composable lambda.
                val state = `f$0` as MangaSeriesInterstitialState?
                val context = `f$1` as Context?
                val onPrimaryAction = `f$2` as Function0<*>?
                val onSecondaryAction = `f$3` as Function0<*>?
                val changed = changedParam as Int
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val shape = RoundedCornerShapeKt.RoundedCornerShape_0680j_4(24.0f)
                    val colors = CardKt.cardColors_ro_MJ88(
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface,
                        0L, 0L, composer, 14,
                    )
                    // The Card body is variant 22 of the PreviewActivity lambda class, capturing
                    // state, context and both actions; rememberComposableLambda stores it under a
                    // fixed key so the same instance is reused across recompositions.
                    CardKt.Card(
                        SizeKt.fillMaxWidth(Modifier, 1.0f), shape, colors, null, null,
                        Expect_jvmKt.rememberComposableLambda(
                            82642096,
                            `PreviewActivity$$ExternalSyntheticLambda4`(22, state, context, onPrimaryAction, onSecondaryAction),
                            composer,
                        ),
                        composer, 196614, 24,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            9 -> {
                // Passes `f$2` as the first action and `f$1` as the second, matching the
                // constructor that swaps them, then the third action from `f$3`.
                val state = `f$0` as MangaSeriesInterstitialState?
                val firstAction = `f$2` as Function0<*>?
                val secondAction = `f$1` as Function0<*>?
                val thirdAction = `f$3` as Function0<*>?
                val composer = composerParam as Composer?
                MangaSeriesInterstitialOverlayKt.MangaSeriesInterstitialOverlay(
                    state, firstAction, secondAction, thirdAction, composer,
                    Updater.updateChangedFlags(9),
                )
            }
            10 -> {
                // Forwards title, subtitle, modifier and the captured composable content to
                // AiTranslatorPanelCard.
                val title = `f$0` as String?
                val subtitle = `f$1` as String?
                val modifier = `f$2` as Modifier?
                val content = `f$3` as ComposableLambdaImpl?
                val composer = composerParam as Composer?
                GeminiTranslationDialogKt.AiTranslatorPanelCard(
                    title, subtitle, modifier, content, composer,
                    Updater.updateChangedFlags(3073),
                )
            }
            11 -> {
                // Custom background tile: a padded column holding a box (thumbnail plus remove
                // button), the display name, the file path and a column of rename and replace
                // chips.
                val item = `f$0` as NovelReaderCustomBackgroundItem?
                val onRemove = `f$2` as Function0<*>?
                val onRename = `f$1` as Function0<*>?
                val onReplace = `f$3` as Function0<*>?
                val changed = changedParam as Int
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Padding is applied before the size, so the 148 by 214 content sits inside a
                    // 6 margin and the tile takes 160 by 226 overall.
                    val modifier = SizeKt.size_VpY3zN4(OffsetKt.padding_3ABfNKs(Modifier, 6.0f), 148.0f, 214.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(5.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val applyAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, materialized, setModifier)
                    // The box spans the tile width; children of a Box are drawn in order, so the
                    // remove button added after the image is drawn over it.
                    val boxModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocalMap = composer.currentCompositionLocalScope()
                    val boxMaterialized = ZIndexModifierKt.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocalMap, setLocals)
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer, applyAssertion)
                    Updater.set_impl(composer, boxMaterialized, setModifier)
                    // item!! throws if the item is null; the image is loaded from a File at the
                    // item's absolutePath and cropped to fill 148 by 92.
                    AsyncImageKt.AsyncImage_10Xjiaw(
                        File(item!!.absolutePath), null,
                        SizeKt.size_VpY3zN4(Modifier, 148.0f, 92.0f), ContentScale.Crop, composer,
                        1573296, 1976,
                    )
                    val topEnd = Alignment.TopEnd
                    // BoxScopeInstance.align pins the remove IconButton to the top-end corner of
                    // the thumbnail box.
                    CardKt.IconButton(
                        onRemove, BoxScopeInstance.align(Modifier, topEnd), false, null,
                        null, null, `ComposableSingletons$NovelReaderCustomBackgroundActionsKt`.`lambda$1074250577`,
                        composer, 1572864, 60,
                    )
                    // Closes the thumbnail box, so the name and path texts that follow go into the
                    // outer column.
                    composer.end(true)
                    val displayName = item.displayName
                    val typography = TypographyKt.LocalTypography
                    // The display name uses the labelLarge style from the current typography.
                    TextKt.Text_Nvy7gAk(
                        displayName, null, 0L, 0L, null, null, null, 0L, null, 0L, 2, false, 1, 0,
                        null, (composer.consume(typography) as Typography).labelLarge, composer, 0, 24960, 110590,
                    )
                    // The file path is shown under the name in the smaller bodySmall style and the
                    // onSurfaceVariant color.
                    val absolutePath = item.absolutePath
                    val bodySmall = (composer.consume(typography) as Typography).bodySmall
                    TextKt.Text_Nvy7gAk(
                        absolutePath, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, null, 0L, null, 0L, 2, false, 2, 0, null, bodySmall, composer, 0, 24960,
                        110586,
                    )
                    // The actions column spans the tile width and spaces its chips 4 apart; the
                    // remove action is handled by the icon above, not by a chip here.
                    val actionsModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    val actionsPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(4.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        Alignment.Start,
                        composer,
                        6,
                    )
                    val actionsKeyHash = composer.compositeKeyHashCode.hashCode()
                    val actionsLocalMap = composer.currentCompositionLocalScope()
                    val actionsMaterialized = ZIndexModifierKt.materializeModifier(composer, actionsModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, actionsPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, actionsLocalMap, setLocals)
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(actionsKeyHash, composer, setKeyHash, composer, applyAssertion)
                    Updater.set_impl(composer, actionsMaterialized, setModifier)
                    NovelReaderCustomBackgroundActionsKt.NovelReaderCustomBackgroundActionChip(
                        LocalizeKt.stringResource(AYMR.strings.editor_action_rename, composer),
                        onRename, composer, 0,
                    )
                    NovelReaderCustomBackgroundActionsKt.NovelReaderCustomBackgroundActionChip(
                        LocalizeKt.stringResource(AYMR.strings.novel_reader_background_action_replace, composer),
                        onReplace, composer, 0,
                    )
                    // The first end(true) closes the actions column and the second closes the tile
                    // column opened at the top of this branch.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            12 -> {
                // Font option row: tapping anywhere selects the font, and a delete button is added
                // only for fonts the user imported.
                val onSelect = `f$3` as Function1<*, *>?
                val option = `f$0` as NovelReaderFontOption?
                val family = `f$1` as FontFamily?
                val onDelete = `f$2` as Function1<*, *>?
                val changed = changedParam as Int
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    // The row's click lambda is rebuilt when onSelect changes or option is a
                    // different instance; variant 0 captures both.
                    val invalid = composer.changed(onSelect) or composer.changedInstance(option)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `ReadingTabKt$$ExternalSyntheticLambda102`(onSelect, option, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    // clickable is applied before the padding, so the 12 by 8 padded margin also
                    // reacts to taps.
                    val rowModifier = OffsetKt.padding_VpY3zN4(
                        ClickableKt.`clickable_oSLSa3U$default`(modifier, false, null, null, onClick as Function0<*>, 15),
                        12.0f,
                        8.0f,
                    )
                    val vertical = Alignment.CenterVertically
                    // SpaceBetween with vertical centering keeps the label at the start and the
                    // delete button at the end of the row.
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.SpaceBetween, vertical, composer, 54)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // option!! throws if the option is null; after that check the smart cast lets
                    // option be used without !! below.
                    val label = option!!.label
                    // Copies labelLarge with only the font family replaced by family, so each
                    // label is drawn in the font it names.
                    val style = TextStyle.`copy_p1EtxEg$default`(
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelLarge,
                        0L, 0L, null, null, family, 0L, null, null, 0, 0L, null, null, 0, 0, 16777183,
                    )
                    // LayoutWeightElement(1.0f, true) gives the label all the width the delete
                    // button does not use.
                    TextKt.Text_Nvy7gAk(
                        label, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, null, 0L,
                        null, 0L, 2, false, 1, 0, null, style, composer, 0, 24960, 110588,
                    )
                    // Other sources get an empty replace group under a different key, so moving
                    // between imported and built-in fonts replaces the group instead of misreading
                    // its slots.
                    if (option.source == NovelReaderFontSource.USER_IMPORTED) {
                        composer.startReplaceGroup(-1074480000)
                        val deleteInvalid = composer.changed(onDelete) or composer.changedInstance(option)
                        var onDeleteClick = composer.rememberedValue()
                        if (deleteInvalid || onDeleteClick === Composer.Empty) {
                            // Variant 1 of the same ReadingTab lambda class captures onDelete and
                            // option; variant 0 above captures onSelect.
                            onDeleteClick = `ReadingTabKt$$ExternalSyntheticLambda102`(onDelete, option, 1)
                            composer.updateRememberedValue(onDeleteClick)
                        }
                        CardKt.IconButton(
                            onDeleteClick as Function0<*>, null, false, null, null, null,
                            `ComposableSingletons$ReadingTabKt`.`_lambda$_597704656`, composer, 1572864, 62,
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1073915893)
                        composer.end(false)
                    }
                    // Closes the row node after either branch has closed its replace group.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            13 -> {
                // Forwards the selection, the dictionary UI state and both callbacks to
                // DictionaryContent in slot order.
                val selection = `f$0` as NovelSelectedTextSelection?
                val state = `f$1` as NovelDictionaryUiState?
                val onDismiss = `f$2` as Function0<*>?
                val onAction = `f$3` as Function1<*, *>?
                val composer = composerParam as Composer?
                SelectedTextTranslationOverlayKt.DictionaryContent(
                    selection, state, onDismiss, onAction, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            14 -> {
                // Same order as branch 9: `f$2` is passed as the first action and `f$1` as the
                // second.
                val state = `f$0` as SeriesInterstitialState?
                val firstAction = `f$2` as Function0<*>?
                val secondAction = `f$1` as Function0<*>?
                val thirdAction = `f$3` as Function0<*>?
                val composer = composerParam as Composer?
                SeriesInterstitialOverlayKt.SeriesInterstitialOverlay(
                    state, firstAction, secondAction, thirdAction,
                    composer, Updater.updateChangedFlags(1),
                )
            }
            15 -> {
                // Confirm button for a series category dialog: the click lambda captures
                // onConfirm, onDismiss, longState and state, and a change in any of the four
                // rebuilds it.
                val onConfirm = `f$0` as Function2<*, *, *>?
                val longState = `f$1` as MutableLongState?
                val state = `f$3` as MutableState<*>?
                val onDismiss = `f$2` as Function0<*>?
                val changed = changedParam as Int
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val invalid = composer.changed(onConfirm) or composer.changed(longState) or
                        composer.changed(state) or composer.changed(onDismiss)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `HomeHubTabKt$$ExternalSyntheticLambda33`(onConfirm, onDismiss, longState, state)
                        composer.updateRememberedValue(onClick)
                    }
                    // Uses the project's own ButtonKt.TextButton with the remembered click and a
                    // fixed label from ComposableSingletons$SeriesCategoryDialogKt.
                    ButtonKt.TextButton(
                        onClick as Function0<*>, null, null, false, null, null, null, null,
                        `ComposableSingletons$SeriesCategoryDialogKt`.`_lambda$_1716316016`, composer, 0, 1022,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            16 -> {
                // Passes the coach mark state, onNext from `f$2`, onSkip from `f$1` and the
                // modifier from `f$3` to CoachMarkOverlay.
                val state = `f$0` as CoachMarkState?
                val onNext = `f$2` as Function0<*>?
                val onSkip = `f$1` as Function0<*>?
                val modifier = `f$3` as Modifier?
                val composer = composerParam as Composer?
                CoachMarkOverlayKt.CoachMarkOverlay(
                    state, onNext, onSkip, modifier, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            17 -> {
                // Tutorial host: fills a Box with the captured content and draws a
                // CoachMarkOverlay above it, with next and skip handlers bound to the captured
                // scope and controller.
                val content = `f$0` as ComposableLambdaImpl?
                val coachMarkState = `f$1` as CoachMarkState?
                val scope = `f$2` as CoroutineScope?
                val controller = `f$3` as TutorialController?
                val changed = changedParam as Int
                val tutorialControllerLocal = TutorialControllerKt.LocalTutorialController
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = SizeKt.fillMaxSize(Modifier, 1.0f)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, localMap, ComposeUiNode.SetResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, ComposeUiNode.SetCompositeKeyHash)
                    Updater.reconcile_impl(composer, ComposeUiNode.ApplyOnDeactivatedNodeAssertion)
                    Updater.set_impl(composer, materialized, ComposeUiNode.SetModifier)
                    // content!! throws if no content was captured; it is invoked with this
                    // composer and 0 changed bits as the first child of the box.
                    content!!.invoke(composer, 0)
                    // The next and skip lambdas each use their own remembered slot, read in the
                    // same order every pass; both are rebuilt only when the scope or controller
                    // instance changes.
                    val nextInvalid = composer.changedInstance(scope) or composer.changedInstance(controller)
                    var onNext = composer.rememberedValue()
                    if (nextInvalid || onNext === Composer.Empty) {
                        onNext = `TutorialControllerKt$$ExternalSyntheticLambda3`(scope, controller, 0)
                        composer.updateRememberedValue(onNext)
                    }
                    val nextAction = onNext as Function0<*>
                    val skipInvalid = composer.changedInstance(scope) or composer.changedInstance(controller)
                    var onSkip = composer.rememberedValue()
                    if (skipInvalid || onSkip === Composer.Empty) {
                        // Variant 1 of the TutorialController lambda class is the skip handler;
                        // variant 0 above is the next handler.
                        onSkip = `TutorialControllerKt$$ExternalSyntheticLambda3`(scope, controller, 1)
                        composer.updateRememberedValue(onSkip)
                    }
                    // Added after the content, so the overlay is drawn above it inside the box;
                    // the modifier is left null.
                    CoachMarkOverlayKt.CoachMarkOverlay(coachMarkState, nextAction, onSkip as Function0<*>, null, composer, 0)
                    // Closes the full-size box node.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            18 -> {
                // Anime update card: the item, onClick from `f$3`, onAction from `f$1` and the
                // modifier from `f$2` go to AuroraUpdateCard.
                val item = `f$0` as AnimeUpdatesItem?
                val onClick = `f$3` as Function1<*, *>?
                val onAction = `f$1` as Function2<*, *, *>?
                val modifier = `f$2` as Modifier?
                val composer = composerParam as Composer?
                AnimeUpdatesAuroraKt.AuroraUpdateCard(
                    item, onClick, onAction, modifier, composer,
                    Updater.updateChangedFlags(3073),
                )
            }
            19 -> {
                // Manga update card, laid out in slots like branch 18, drawn by
                // AniviewMangaUpdateCard.
                val item = `f$0` as MangaUpdatesItem?
                val onClick = `f$3` as Function1<*, *>?
                val onAction = `f$1` as Function2<*, *, *>?
                val modifier = `f$2` as Modifier?
                val composer = composerParam as Composer?
                MangaUpdatesAuroraKt.AniviewMangaUpdateCard(
                    item, onClick, onAction, modifier, composer,
                    Updater.updateChangedFlags(3073),
                )
            }
            20 -> {
                // Novel update card, laid out in slots like branch 18, but onAction is a
                // one-argument function here instead of two.
                val item = `f$0` as NovelUpdatesItem?
                val onClick = `f$3` as Function1<*, *>?
                val onAction = `f$1` as Function1<*, *>?
                val modifier = `f$2` as Modifier?
                val composer = composerParam as Composer?
                NovelUpdatesAuroraKt.NovelUpdateCard(
                    item, onClick, onAction, modifier, composer,
                    Updater.updateChangedFlags(3073),
                )
            }
            21 -> {
                // Anime extension reinstall dialog: onConfirm is read from `f$3` and onDismiss
                // from `f$2`, and they are passed in that order after the installed extension and
                // list.
                val installed = `f$0` as AnimeExtension.Installed?
                val list = `f$1` as List<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val onDismiss = `f$2` as Function0<*>?
                val composer = composerParam as Composer?
                AnimeExtensionsTabKt.AnimeExtensionReinstallDialog(
                    installed, list, onConfirm, onDismiss, composer,
                    Updater.updateChangedFlags(3081),
                )
            }
            22 -> {
                // Anime feed search dialog; onConfirm is a two-argument function here, while the
                // manga and novel variants in branches 24 and 28 take one.
                val source = `f$0` as AnimeCatalogueSource?
                val list = `f$1` as List<*>?
                val onDismiss = `f$2` as Function0<*>?
                val onConfirm = `f$3` as Function2<*, *, *>?
                val composer = composerParam as Composer?
                AnimeFeedTabKt.FeedAddSearchDialog(
                    source, list, onDismiss, onConfirm, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            23 -> {
                // Manga counterpart of branch 21, with the same slot layout and argument order.
                val installed = `f$0` as MangaExtension.Installed?
                val list = `f$1` as List<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val onDismiss = `f$2` as Function0<*>?
                val composer = composerParam as Composer?
                MangaExtensionsTabKt.MangaExtensionReinstallDialog(
                    installed, list, onConfirm, onDismiss, composer,
                    Updater.updateChangedFlags(3081),
                )
            }
            24 -> {
                // Manga feed search dialog, forwarding the source, list, onDismiss and a
                // one-argument onConfirm.
                val source = `f$0` as CatalogueSource?
                val list = `f$1` as List<*>?
                val onDismiss = `f$2` as Function0<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val composer = composerParam as Composer?
                MangaFeedTabKt.FeedAddSearchDialog(
                    source, list, onDismiss, onConfirm, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            25 -> {
                // Migration config sheet: an outer column holds a scrolling inner column of
                // options, then a divider and a confirm button that sit after the inner column
                // closes, outside the scrolling part.
                val textState = `f$0` as MutableState<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val preferences = `f$1` as SourcePreferences?
                val preferenceState = `f$2` as State<*>?
                val changed = changedParam as Int
                val composer = composerParam as GapComposer
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val modifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                    val top = Arrangement.Top
                    val columnPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Start, composer, 0)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = ZIndexModifierKt.materializeModifier(composer, modifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val applyAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, applyAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    // rememberScrollState keeps the options' scroll offset across recompositions,
                    // and the scroll modifier is applied to the full-width inner column.
                    val scrollModifier = ImageKt.`scroll$default`(
                        SizeKt.fillMaxWidth(
                            `History$$ExternalSyntheticOutline0`.m(composer, materialized, setModifier, 1.0f, false),
                            1.0f,
                        ),
                        ImageKt.rememberScrollState(composer),
                        true,
                    )
                    val topSmallPaddingValues = ConstantsKt.topSmallPaddingValues
                    // Adds 16 of top padding to the scrolling modifier before it becomes the inner
                    // column's modifier.
                    val paddedModifier = OffsetKt.`padding_qDBjuR0$default`(0.0f, 16.0f, 0.0f, 0.0f, 13, scrollModifier)
                    val innerPolicy = ColumnKt.columnMeasurePolicy(top, Alignment.Start, composer, 0)
                    val innerKeyHash = composer.compositeKeyHashCode.hashCode()
                    val innerLocalMap = composer.currentCompositionLocalScope()
                    val innerMaterialized = ZIndexModifierKt.materializeModifier(composer, paddedModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, innerPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, innerLocalMap, setLocals)
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(innerKeyHash, composer, setKeyHash, composer, applyAssertion)
                    Updater.set_impl(composer, innerMaterialized, setModifier)
                    val migrateTitle = LocalizeKt.stringResource(MR.strings.action_migrate, composer)
                    val typography = TypographyKt.LocalTypography
                    // The section header style is derived from the theme typography by the
                    // project's getHeader helper.
                    val header = tachiyomi.presentation.core.theme.TypographyKt.getHeader(
                        composer.consume(typography) as Typography,
                        composer,
                    )
                    TextKt.Text_Nvy7gAk(
                        migrateTitle,
                        OffsetKt.`padding_VpY3zN4$default`(16.0f, 0.0f, 2, SizeKt.fillMaxWidth(Modifier, 1.0f)),
                        0L, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, header, composer, 0, 0,
                        131068,
                    )
                    // A FlowRow wraps its chips onto new lines when they overflow the width; the
                    // chips come from variant 0 of a MigrationConfigScreenSheet lambda that
                    // captures preferences and preferenceState.
                    FlowLayoutKt.FlowRow(
                        OffsetKt.`padding_VpY3zN4$default`(
                            16.0f, 0.0f, 2,
                            `History$$ExternalSyntheticOutline0`.m(Modifier, 8.0f, composer, Modifier, 1.0f),
                        ),
                        Arrangement.SpacedAligned(8.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        null, null, 0, 0,
                        Expect_jvmKt.rememberComposableLambda(
                            -2004844855,
                            `MigrationConfigScreenSheetKt$$ExternalSyntheticLambda3`(preferences, preferenceState, 0),
                            composer,
                        ),
                        composer, 1572864, 60,
                    )
                    // textState!! throws if it is null; its current value is read as a nullable
                    // String and shown in the text field.
                    val text = textState!!.value as String?
                    val textModifier = OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16.0f, 4.0f)
                    val textChanged = composer.changed(textState)
                    var onTextChange = composer.rememberedValue()
                    // The text change handler is rebuilt only when textState changes; variant 11
                    // of the NewUpdateScreen lambda class captures textState.
                    if (textChanged || onTextChange === Composer.Empty) {
                        onTextChange = `NewUpdateScreen$$ExternalSyntheticLambda1`(11, textState)
                        composer.updateRememberedValue(onTextChange)
                    }
                    CardKt.OutlinedTextField(
                        text, onTextChange as Function1<*, *>, textModifier, false, false, null,
                        `ComposableSingletons$MigrationConfigScreenSheetKt`.`_lambda$_14243212`, null, null, null,
                        null, null, false, null, null, null, true, 0, 0, null, null, composer, 1572864,
                        12582912, 8257464,
                    )
                    val hideNotFoundTitle = LocalizeKt.stringResource(MR.strings.migration_hide_not_found, composer)
                    // preferences!! throws if the preferences are null; this switch and two later
                    // ones obtain their Preference through migrationBooleanPreference, called with
                    // two key strings and a default value.
                    val hideNotFound = preferences!!.migrationBooleanPreference(
                        "migration_hide_not_found",
                        "migration_hide_unmatched",
                        false,
                    )
                    val preferenceStore = preferences.preferenceStore
                    // Each MigrationSwitchItem gets a localized title and the preference it
                    // toggles; hide-not-found, only-new-chapters and skip-next-time default to
                    // false.
                    MigrationConfigScreenSheetKt.MigrationSwitchItem(hideNotFoundTitle, hideNotFound, composer, 48)
                    MigrationConfigScreenSheetKt.MigrationSwitchItem(
                        LocalizeKt.stringResource(MR.strings.migration_only_new_chapters, composer),
                        preferences.migrationBooleanPreference(
                            "migration_only_new_chapters",
                            "migration_hide_without_updates",
                            false,
                        ),
                        composer, 48,
                    )
                    MigrationConfigScreenSheetKt.MigrationSwitchItem(
                        LocalizeKt.stringResource(MR.strings.migration_skip_next_time, composer),
                        preferenceStore.getBoolean("migration_skip_next_time", false),
                        composer, 48,
                    )
                    // A divider padded 4 vertically separates the basic switches from the advanced
                    // options and their warning.
                    CardKt.HorizontalDivider_9IZ8Weo(
                        OffsetKt.`padding_VpY3zN4$default`(0.0f, 4.0f, 1, Modifier),
                        0.0f, 0L, composer, 0, 6,
                    )
                    MigrationConfigScreenSheetKt.MigrationWarningItem(
                        LocalizeKt.stringResource(MR.strings.migration_advanced_options_warning, composer),
                        composer, 0,
                    )
                    // Deep search and the extra search parameter both default to true, unlike the
                    // switches above.
                    MigrationConfigScreenSheetKt.MigrationSwitchItem(
                        LocalizeKt.stringResource(MR.strings.migration_deep_search_mode, composer),
                        preferences.migrationBooleanPreference(
                            "migration_search_keywords",
                            "migration_deep_search_mode",
                            true,
                        ),
                        composer, 48,
                    )
                    MigrationConfigScreenSheetKt.MigrationSwitchItem(
                        LocalizeKt.stringResource(MR.strings.migration_extra_search_param, composer),
                        preferenceStore.getBoolean("migration_extra_search_param", true),
                        composer, 48,
                    )
                    val strategyTitle = LocalizeKt.stringResource(MR.strings.migration_strategy, composer)
                    val strategyHeader = tachiyomi.presentation.core.theme.TypographyKt.getHeader(
                        composer.consume(typography) as Typography,
                        composer,
                    )
                    TextKt.Text_Nvy7gAk(
                        strategyTitle,
                        OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16.0f, 8.0f), 0L, 0L,
                        null, null, null, 0L, null, 0L, 0, false, 0, 0, null, strategyHeader, composer, 0, 0, 131068,
                    )
                    // collectAsState turns the prioritize-by-chapters preference into Compose
                    // state, so the strategy chips recompose when that preference changes.
                    val prioritizeByChapters = PreferenceKt.collectAsState(
                        preferenceStore.getBoolean("migration_prioritize_by_chapters", false),
                        composer,
                        0,
                    )
                    // The strategy chips are variant 1 of the same MigrationConfigScreenSheet
                    // lambda class, capturing preferences and the collected state.
                    FlowLayoutKt.FlowRow(
                        OffsetKt.`padding_VpY3zN4$default`(16.0f, 0.0f, 2, SizeKt.fillMaxWidth(Modifier, 1.0f)),
                        Arrangement.SpacedAligned(8.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        null, null, 0, 0,
                        Expect_jvmKt.rememberComposableLambda(
                            366399474,
                            `MigrationConfigScreenSheetKt$$ExternalSyntheticLambda3`(preferences, prioritizeByChapters, 1),
                            composer,
                        ),
                        composer, 1572864, 60,
                    )
                    // An 8 high spacer ends the scrolling options, then end(true) closes the inner
                    // column.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 8.0f))
                    composer.end(true)
                    // A full-width divider separates the scrolling options from the confirm
                    // button.
                    CardKt.HorizontalDivider_9IZ8Weo(null, 0.0f, 0L, composer, 0, 7)
                    // The confirm click is rebuilt when textState or onConfirm changes; variant 0
                    // of the lambda captures both so it can hand the current text to onConfirm.
                    val invalid = composer.changed(textState) or composer.changed(onConfirm)
                    var onClick = composer.rememberedValue()
                    if (invalid || onClick === Composer.Empty) {
                        onClick = `MigrationConfigScreenSheetKt$$ExternalSyntheticLambda6`(onConfirm, textState, 0)
                        composer.updateRememberedValue(onClick)
                    }
                    ButtonKt.Button(
                        onClick as Function0<*>,
                        OffsetKt.padding_VpY3zN4(SizeKt.fillMaxWidth(Modifier, 1.0f), 16.0f, 8.0f), null,
                        false, null, null, null, null, null,
                        `ComposableSingletons$MigrationConfigScreenSheetKt`.`_lambda$_523694634`, composer, 0,
                        1020,
                    )
                    // Closes the outer column opened at the start of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            26 -> {
                // Reads text from `f$0` but passes modifier first, then result, text and callback,
                // matching MigrationListItemResult's parameter order.
                val modifier = `f$1` as Modifier?
                val result = `f$2` as MigrationListScreenModel.SearchResult?
                val text = `f$0` as String?
                val callback = `f$3` as Function1<*, *>?
                val composer = composerParam as Composer?
                MigrationListScreenContentKt.MigrationListItemResult(
                    modifier, result, text, callback, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            27 -> {
                // Novel plugin reinstall dialog, with the same slot layout as the anime and manga
                // reinstall branches.
                val installed = `f$0` as NovelPlugin.Installed?
                val list = `f$1` as List<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val onDismiss = `f$2` as Function0<*>?
                val composer = composerParam as Composer?
                NovelExtensionsTabKt.NovelRepoReinstallDialog(
                    installed, list, onConfirm, onDismiss, composer,
                    Updater.updateChangedFlags(3073),
                )
            }
            28 -> {
                // Novel feed search dialog, with a one-argument onConfirm like the manga variant.
                val source = `f$0` as NovelCatalogueSource?
                val list = `f$1` as List<*>?
                val onDismiss = `f$2` as Function0<*>?
                val onConfirm = `f$3` as Function1<*, *>?
                val composer = composerParam as Composer?
                NovelFeedTabKt.FeedAddSearchDialog(
                    source, list, onDismiss, onConfirm, composer,
                    Updater.updateChangedFlags(1),
                )
            }
            else -> {
                // Default branch: the name, nickname style and both callbacks go to NameDialog,
                // with onConfirm taking two arguments.
                val name = `f$0` as String?
                val style = `f$1` as NicknameStyle?
                val onDismiss = `f$2` as Function0<*>?
                val onConfirm = `f$3` as Function2<*, *, *>?
                val composer = composerParam as Composer?
                HomeHubTabKt.NameDialog(name, style, onDismiss, onConfirm, composer, Updater.updateChangedFlags(385))
            }
        }
        // Every branch falls through to here, so invoke always returns Unit; each branch's result
        // is what it wrote into the composer.
        return Unit
    }
}
