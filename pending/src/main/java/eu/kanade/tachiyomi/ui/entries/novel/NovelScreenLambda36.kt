/*
 * Eight Compose UI bodies in one class: a constructor stores up to three payload objects, a
 * Boolean and a variant number, and each call to invoke casts those payloads back to the types its
 * variant expects and emits that variant's UI. Variant 0 shows two text fields for an EPUB export
 * range with an error line. Variants 1, 2 and 5 show anime, manga and novel search filter chips,
 * and variants 3 and 4 show novel extension headers. Variant 6 shows a library cover card with
 * badges and titles, variant 7 shows the player settings search action, and any other number shows
 * a clickable animated vector image. Because the payload fields are untyped, the constructor
 * arguments must match the variant, or invoke fails with a ClassCastException when it casts them.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.animation.graphics.res.AnimatedVectorResources_androidKt
import androidx.compose.animation.graphics.vector.AnimatedImageVector
import androidx.compose.foundation.ClickableKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.`MarqueeSpacing$Companion$$ExternalSyntheticLambda0`
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScopeInstance
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.`DpCornerSize$$ExternalSyntheticOutline0`
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.filled.ShareKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.RippleKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Expect_jvmKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.ZIndexModifierKt
import androidx.compose.ui.draw.BlurKt
import androidx.compose.ui.node.ComposeUiNode
import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.browse.anime.components.GlobalAnimeSearchToolbarKt
import eu.kanade.presentation.browse.manga.MangaExtensionsScreenKt
import eu.kanade.presentation.browse.manga.components.GlobalMangaSearchToolbarKt
import eu.kanade.presentation.browse.novel.NovelExtensionDetailsScreenKt
import eu.kanade.presentation.browse.novel.NovelExtensionsScreenHeaderContent
import eu.kanade.presentation.browse.novel.components.GlobalNovelSearchToolbarKt
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.components.AppBarKt
import eu.kanade.presentation.entries.components.ItemCover
import eu.kanade.presentation.library.novel.NovelLibraryAuroraBadges
import eu.kanade.presentation.library.novel.NovelLibraryBadgeState
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.presentation.more.settings.SettingsScaffoldKt
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.more.settings.screen.player.PlayerSettingsMainScreen
import eu.kanade.presentation.more.settings.screen.player.PlayerSettingsMainScreenSearchAction
import eu.kanade.tachiyomi.ui.browse.anime.source.globalsearch.AnimeSourceFilter
import eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch.MangaSourceFilter
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.NovelSourceFilter
import kotlinx.collections.immutable.implementations.immutableList.SmallPersistentVector
import tachiyomi.domain.entries.novel.model.NovelCover
import tachiyomi.domain.entries.novel.model.NovelCoverKt
import tachiyomi.domain.extension.novel.model.NovelPlugin
import tachiyomi.i18n.MR
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.BadgesKt
import tachiyomi.presentation.core.components.material.ConstantsKt
import tachiyomi.presentation.core.i18n.LocalizeKt

/**
 * Several composable bodies sharing one class; [variant] selects which one [invoke] runs.
 */
@Suppress("UNCHECKED_CAST")
class NovelScreenLambda36 : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chooses the branch of the when in invoke. Values 0 to 7 each have their own branch, and any
     * other value goes to the animated-image branch.
     */
    val variant: Int
    /**
     * First payload, whose type depends on the variant: a range selection, a source filter, an
     * installed plugin, a header string, a library item, a settings UI style or an animated
     * vector. The field name does not restrict what it holds.
     */
    val animatedVector: Any?
    val atEnd: Boolean
    /**
     * Second payload: text-field state, a filter-change callback, a click or action callback, a
     * subtitle string, a settings screen or an interaction source, cast again in each branch of
     * invoke.
     */
    val interactionSource: Any?
    val onClick: Any?

    constructor(
        flag: Boolean,
        item: NovelLibraryItem,
        s: String?,
        state: NovelLibraryBadgeState,
    ) {
        // This constructor always selects variant 6, the library item card. It stores the item,
        // subtitle and badge state in the shared payload fields in the order that branch reads
        // them back.
        this.variant = 6
        this.atEnd = flag
        this.animatedVector = item
        this.interactionSource = s
        this.onClick = state
    }

    /**
     * Generic constructor with the Boolean after the three payloads. It differs from the next
     * constructor only in argument order, and both fill the same fields.
     */
    constructor(first: Any?, second: Any?, third: Any?, flag: Boolean, variant: Int) {
        this.variant = variant
        this.animatedVector = first
        this.interactionSource = second
        this.onClick = third
        this.atEnd = flag
    }

    /**
     * Same as the previous constructor except that the Boolean comes second. Callers pick
     * whichever order suits them, and the resulting object is identical.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, third: Any?, variant: Int) {
        this.variant = variant
        this.animatedVector = first
        this.atEnd = flag
        this.interactionSource = second
        this.onClick = third
    }

    /**
     * Typed entry for the filter-chip variants 1, 2 and 5: the filter enum, its change callback,
     * the Boolean passed through to the chips, and the toggle callback.
     */
    constructor(
        filter: Enum<*>,
        onChangeFilter: Function1<*, *>,
        flag: Boolean,
        onToggle: Function0<*>,
        variant: Int,
    ) {
        this.variant = variant
        this.animatedVector = filter
        this.interactionSource = onChangeFilter
        this.atEnd = flag
        this.onClick = onToggle
    }

    /**
     * Runs as a composable lambda with a receiver scope, a composer and a change bit mask. The
     * receiver only has to be of the scope type each branch expects; it is cast but otherwise
     * unused. The result is always Unit.
     */
    override fun invoke(receiver: Any?, composerParam: Any?, changedParam: Any?): Any? {
        val start = Alignment.Start
        val empty = Composer.Empty
        val companion: Modifier = Modifier
        val flag = atEnd
        // Each branch repeats the same pattern: cast the payloads, compute the skip decision from
        // changedParam, then either emit UI or call skipToGroupEnd so that the group structure
        // stays balanced.
        when (variant) {
            0 -> {
                val selection = animatedVector as NovelEpubRangeSelection
                val startState = interactionSource as MutableState<*>
                val endState = onClick as MutableState<*>
                receiver as AnimatedVisibilityScope
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                // Masks bits 0 and 4 of the change flags. For changed = 16 the masked value is 16,
                // so false is passed. For changed = 17 the masked value is 17, so true is passed.
                // Bit 0 is passed on separately as the first argument to shouldExecute.
                val skipAllowed = (changed and 0x11) != 16
                // When shouldExecute returns false, the else branch skips the whole group and
                // reuses the previous UI. Nothing inside this block runs in that case.
                if (composer.shouldExecute(changed and 1, skipAllowed)) {
                    // Adds 12 dp of top padding only. The mask 13 marks the other three padding
                    // arguments as defaults, so their 0 values have no effect.
                    val columnModifier = OffsetKt.`padding_qDBjuR0$default`(0.0f, 12.0f, 0.0f, 0.0f, 13, companion)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        start,
                        composer,
                        6,
                    )
                    // The key hash and composition locals are read before the node is created, so
                    // that they describe this call site and can be written into the new or reused
                    // column node below.
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedColumn = ZIndexModifierKt.materializeModifier(composer, columnModifier)
                    val constructor = ComposeUiNode.Constructor
                    composer.startReusableNode()
                    // On the first composition a fresh layout node is created. On later
                    // compositions the existing node is reused, and the setters below then update
                    // only values that differ.
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // The measure policy, locals, key hash and modifier are written in this order
                    // right after the node is started. All of them must be in place before the
                    // children that follow are emitted into it.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater.set_impl(composer, localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    Updater.set_impl(composer, keyHash, setKeyHash)
                    val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, materializedColumn, setModifier)
                    // The inner row fills the full width and spaces its two text fields 8 dp
                    // apart, aligned to the top.
                    val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(
                        Arrangement.SpacedAligned(8.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        Alignment.Top,
                        composer,
                        6,
                    )
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocalMap = composer.currentCompositionLocalScope()
                    val materializedRow = ZIndexModifierKt.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocalMap, setLocals)
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, materializedRow, setModifier)

                    val startValue = startState.value as String
                    val startOptions = KeyboardOptions(3, 0, 123)
                    // Both text fields are editable only while the Boolean is false. When it is
                    // true, both fields are disabled together.
                    val enabled = !flag
                    // The weight must be positive and is capped at Float.MAX_VALUE. With the
                    // constant 1.0 the check passes and the weight stays 1, so the start and end
                    // fields split the row width equally.
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val startWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    // The change callback is cached in the composition and rebuilt only when the
                    // start state object changes. Without the cache, a new lambda would be handed
                    // to the text field on every recomposition.
                    val startChanged = composer.changed(startState)
                    var onStartChange = composer.rememberedValue()
                    if (startChanged || onStartChange === empty) {
                        onStartChange = NovelScreenValueChange(10, startState)
                        composer.updateRememberedValue(onStartChange)
                    }
                    // Shows the current start text. Each edit goes through the remembered callback
                    // into startState, whose new value is read on the next recomposition.
                    CardKt.OutlinedTextField(
                        startValue, onStartChange as Function1<Any?, Unit>, startWeight, enabled, false, null,
                        `ComposableSingletons$NovelScreenKt`.`lambda$153311163`, null, null, null, null, null,
                        false, null, startOptions, null, true, 0, 0, null, null, composer, 1572864, 12779520,
                        8224688,
                    )

                    // The end field repeats the start field's setup against endState, with its own
                    // remembered callback and its own label lambda.
                    val endValue = endState.value as String
                    val endOptions = KeyboardOptions(3, 0, 123)
                    if (!(1.0f > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val endWeight = LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                    val endChanged = composer.changed(endState)
                    var onEndChange = composer.rememberedValue()
                    // Cached separately from the start callback and keyed on endState, so changing
                    // one state never rebuilds the other field's callback.
                    if (endChanged || onEndChange === empty) {
                        onEndChange = NovelScreenValueChange(11, endState)
                        composer.updateRememberedValue(onEndChange)
                    }
                    CardKt.OutlinedTextField(
                        endValue, onEndChange as Function1<Any?, Unit>, endWeight, enabled, false, null,
                        `ComposableSingletons$NovelScreenKt`.`_lambda$_1572806812`, null, null, null, null, null,
                        false, null, endOptions, null, true, 0, 0, null, null, composer, 1572864, 12779520,
                        8224688,
                    )
                    // Closes the row node. The validity message below is therefore placed in the
                    // column under both fields, not beside them.
                    composer.end(true)
                    // The error text appears only when the selection reports an invalid range. It
                    // uses the theme's error color and the bodySmall style.
                    if (!selection.isValid) {
                        composer.startReplaceGroup(1242378585)
                        TextKt.Text_Nvy7gAk(
                            LocalizeKt.stringResource(AYMR.strings.novel_export_invalid_range, composer), null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error, 0L, null,
                            null, null, 0L, null, 0L, 0, false, 0, 0, null,
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall, composer,
                            0, 0, 131066,
                        )
                        composer.end(false)
                    } else {
                        // The valid case opens and closes an empty group with its own key. This
                        // keeps the composer's group structure consistent when validity flips
                        // between recompositions.
                        composer.startReplaceGroup(1242701481)
                        composer.end(false)
                    }
                    // Closes the outer column opened at the start of this branch. Every node
                    // started with startReusableNode must be ended once.
                    composer.end(true)
                } else {
                    // Reached when the inputs are unchanged and skipping is allowed. The composer
                    // keeps everything emitted last time for this group.
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                // The anime, manga and novel filter branches differ only in the filter type and in
                // which toolbar's chip composable they call. Each forwards the Boolean unchanged.
                val filter = animatedVector as AnimeSourceFilter
                val onChangeFilter = interactionSource as Function1<Any?, Unit>
                val onToggle = onClick as Function0<Unit>
                receiver as FlowRowScopeInstance
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, skipAllowed)) {
                    // The receiver is only checked to be a flow-row scope. The chips themselves
                    // receive the filter, both callbacks and the Boolean.
                    GlobalAnimeSearchToolbarKt.GlobalAnimeSearchToolbarFilterChips(
                        filter, onChangeFilter, atEnd, onToggle, composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val filter = animatedVector as MangaSourceFilter
                val onChangeFilter = interactionSource as Function1<Any?, Unit>
                val onToggle = onClick as Function0<Unit>
                receiver as FlowRowScopeInstance
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, skipAllowed)) {
                    GlobalMangaSearchToolbarKt.GlobalMangaSearchToolbarFilterChips(
                        filter, onChangeFilter, atEnd, onToggle, composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            3 -> {
                // The first callback takes no argument and the second takes one. Both are handed
                // straight to the details header together with the plugin and the Boolean.
                val installed = animatedVector as NovelPlugin.Installed
                val onFirstAction = interactionSource as Function0<Unit>
                val onSecondAction = onClick as Function1<Any?, Unit>
                receiver as LazyItemScope
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, skipAllowed)) {
                    NovelExtensionDetailsScreenKt.DetailsHeader(
                        installed, atEnd, onFirstAction, onSecondAction, composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            4 -> {
                val header = animatedVector as String
                val onAction = interactionSource as Function1<Any?, Unit>
                val label = onClick as String
                receiver as LazyItemScope
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, skipAllowed)) {
                    // The header text goes in directly. The trailing content is a remembered
                    // composable lambda built from the action callback, label and Boolean, passed
                    // as the third argument with the modifier left null.
                    MangaExtensionsScreenKt.ExtensionHeader(
                        header,
                        null,
                        Expect_jvmKt.rememberComposableLambda(
                            143746983,
                            NovelExtensionsScreenHeaderContent(onAction, label, flag),
                            composer,
                        ),
                        composer,
                        384,
                        2,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            5 -> {
                // Same as the anime and manga chip branches, but with the novel source filter and
                // the novel search toolbar.
                val filter = animatedVector as NovelSourceFilter
                val onChangeFilter = interactionSource as Function1<Any?, Unit>
                val onToggle = onClick as Function0<Unit>
                receiver as FlowRowScopeInstance
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                if (composer.shouldExecute(changed and 1, skipAllowed)) {
                    GlobalNovelSearchToolbarKt.GlobalNovelSearchToolbarFilterChips(
                        filter, onChangeFilter, atEnd, onToggle, composer, 0,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            6 -> {
                // The subtitle may be null. The badge state decides which badges, if any, are
                // drawn over the cover.
                val item = animatedVector as NovelLibraryItem
                val subtitle = interactionSource as String?
                val badgeState = onClick as NovelLibraryBadgeState
                receiver as ColumnScope
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                val forceFlag = changed and 1
                // Unlike the other branches, this one builds a column, then a fixed-height box
                // holding the cover and badges, then optional text beneath them.
                if (composer.shouldExecute(forceFlag, skipAllowed)) {
                    val topSmallPaddingValues = ConstantsKt.topSmallPaddingValues
                    // The card content gets 8 dp of padding on all sides, and its children are
                    // stacked 6 dp apart.
                    val columnModifier = OffsetKt.padding_3ABfNKs(companion, 8.0f)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(
                        Arrangement.SpacedAligned(6.0f, true, `MarqueeSpacing$Companion$$ExternalSyntheticLambda0`(9)),
                        start,
                        composer,
                        6,
                    )
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materializedColumn = ZIndexModifierKt.materializeModifier(composer, columnModifier)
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
                    val deactivatedAssertion = ComposeUiNode.ApplyOnDeactivatedNodeAssertion
                    Updater.reconcile_impl(composer, deactivatedAssertion)
                    val setModifier = ComposeUiNode.SetModifier
                    Updater.set_impl(composer, materializedColumn, setModifier)
                    // The cover box fills the width at a fixed 170 dp height. The cover image
                    // below uses the same size, so it covers the whole box.
                    val boxModifier = SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 170.0f)
                    val topStart = Alignment.TopStart
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(topStart, false)
                    val boxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val boxLocalMap = composer.currentCompositionLocalScope()
                    val materializedBox = ZIndexModifierKt.materializeModifier(composer, boxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, boxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, boxLocalMap, setLocals)
                    `DpCornerSize$$ExternalSyntheticOutline0`.m(boxKeyHash, composer, setKeyHash, composer, deactivatedAssertion)
                    Updater.set_impl(composer, materializedBox, setModifier)
                    val bookCover = ItemCover.Book
                    // A cover exists only when the item is a Single whose libraryNovel is not
                    // null. For any other item, or a Single without a library novel, a null cover
                    // is passed to the book cover composable.
                    val isSingle = item is NovelLibraryItem.Single
                    var cover: NovelCover? = null
                    val single: NovelLibraryItem.Single? = if (isSingle) {
                        item as NovelLibraryItem.Single
                    } else {
                        null
                    }
                    if (single != null) {
                        val libraryNovel = single.libraryNovel
                        if (libraryNovel != null) {
                            cover = NovelCoverKt.asNovelCover(libraryNovel.novel)
                        }
                    }
                    // Draws the cover in book style at full width and 170 dp height. The arguments
                    // left null use the composable's defaults.
                    bookCover.invoke(
                        cover, SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 170.0f), null,
                        null, null, null, composer, 1572912, 60,
                    )
                    // The badge group is skipped entirely when nothing is shown: not downloaded,
                    // no unread count and no language. If any one of these is present, the group
                    // is drawn.
                    if (!badgeState.showDownloaded && badgeState.unreadCount == null && badgeState.language == null) {
                        composer.startReplaceGroup(1451082686)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(1450448426)
                        // The badge group is aligned to the box's top-start corner with 6 dp
                        // padding. Its content comes from a remembered lambda built from the badge
                        // state.
                        BadgesKt.BadgeGroup(
                            OffsetKt.padding_3ABfNKs(with(BoxScopeInstance) { companion.align(topStart) }, 6.0f),
                            null,
                            Expect_jvmKt.rememberComposableLambda(
                                -25249738,
                                NovelLibraryAuroraBadges(badgeState, 2),
                                composer,
                            ),
                            composer,
                            384,
                            2,
                        )
                        composer.end(false)
                    }
                    // Closes the cover box, so the title and subtitle that follow are laid out
                    // below it in the column.
                    composer.end(true)
                    // The title and optional subtitle are shown only when the Boolean is true.
                    // Otherwise an empty group is emitted in their place.
                    if (flag) {
                        composer.startReplaceGroup(-1189061237)
                        val title = item.title
                        val typographyLocal = TypographyKt.LocalTypography
                        TextKt.Text_Nvy7gAk(
                            title, null, 0L, 0L, null, null, null, 0L, null, 0L, 0, false, 2, 0,
                            null, (composer.consume(typographyLocal) as Typography).bodyMedium, composer, 0, 24576,
                            114686,
                        )
                        // A subtitle is drawn only when it is not null. It uses the
                        // onSurfaceVariant color and the labelSmall style, so it reads as
                        // secondary to the bodyMedium title.
                        if (subtitle != null) {
                            composer.startReplaceGroup(-1188827745)
                            val labelSmall = (composer.consume(typographyLocal) as Typography).labelSmall
                            TextKt.Text_Nvy7gAk(
                                subtitle, null,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                                0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, labelSmall, composer,
                                0, 0, 131066,
                            )
                            composer.end(false)
                        } else {
                            // This empty group keeps the group structure the same shape when the
                            // subtitle toggles between null and text.
                            composer.startReplaceGroup(-1188601352)
                            composer.end(false)
                        }
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1188587464)
                        composer.end(false)
                    }
                    // Closes the outer card column opened at the top of this branch.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            7 -> {
                val uiStyle = animatedVector as SettingsUiStyle
                val screen = interactionSource as PlayerSettingsMainScreen
                val navigator = onClick as Navigator
                receiver as RowScope
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                val forceFlag = changed and 1
                if (composer.shouldExecute(forceFlag, skipAllowed)) {
                    val aurora = SettingsUiStyle.Aurora
                    val actionSearch = MR.strings.action_search
                    // The Aurora settings style gets a single icon button in the top bar. Every
                    // other style goes through the standard app-bar action list.
                    if (uiStyle == aurora) {
                        composer.startReplaceGroup(-1710215606)
                        // The search callback is rebuilt only when the screen or navigator
                        // instance changes, or when the Boolean changes. Otherwise the cached
                        // callback is reused.
                        val invalid = composer.changedInstance(screen) or composer.changedInstance(navigator) or
                            composer.changed(flag)
                        var onSearch = composer.rememberedValue()
                        if (invalid || onSearch === empty) {
                            onSearch = PlayerSettingsMainScreenSearchAction(screen, navigator, flag, 0)
                            composer.updateRememberedValue(onSearch)
                        }
                        // Uses the search icon with a localized label for the icon button. The
                        // arguments left at zero or null use the button's defaults.
                        SettingsScaffoldKt.AuroraTopBarIconButton_FHprtrg(
                            onSearch as Function0<Unit>, ShareKt.getSearch(),
                            LocalizeKt.stringResource(actionSearch, composer), null, 0L, 0.0f, composer, 0,
                            56,
                        )
                        composer.end(false)
                    } else {
                        // Non-Aurora styles build the same kind of search callback, but with mode
                        // argument 1 instead of 0. Its cache is separate because it belongs to a
                        // different replace group.
                        composer.startReplaceGroup(-1709886727)
                        val label = LocalizeKt.stringResource(actionSearch, composer)
                        val search = ShareKt.getSearch()
                        val invalid = composer.changedInstance(screen) or composer.changedInstance(navigator) or
                            composer.changed(flag)
                        var onSearch = composer.rememberedValue()
                        if (invalid || onSearch === empty) {
                            onSearch = PlayerSettingsMainScreenSearchAction(screen, navigator, flag, 1)
                            composer.updateRememberedValue(onSearch)
                        }
                        // The single search action is wrapped in a one-element array, then copied
                        // into an empty persistent list for AppBarActions.
                        val actions = arrayOfNulls<AppBar.Action>(1)
                        val onSearchClick = onSearch as Function0<Unit>
                        actions[0] = AppBar.Action(label, search, null, onSearchClick, false, 0.0f, 52)
                        // Exactly one action, labeled with the localized search string and the
                        // search icon, is shown in the app bar.
                        AppBarKt.AppBarActions(SmallPersistentVector.EMPTY.addAll(actions.asList()), composer, 0)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Fallback for every variant number from 8 upward and for any negative value.
                val vector = animatedVector as AnimatedImageVector
                val source = interactionSource as MutableInteractionSourceImpl
                val onClickAction = onClick as Function0<Unit>
                receiver as AnimatedVisibilityScope
                val composer = composerParam as GapComposer
                val changed = changedParam as Int
                val skipAllowed = (changed and 0x11) != 16
                val forceFlag = changed and 1
                if (composer.shouldExecute(forceFlag, skipAllowed)) {
                    // The painter's end state is the inverse of the Boolean. When the Boolean
                    // changes, the painter animates the vector toward the new end state.
                    val painter = AnimatedVectorResources_androidKt.rememberAnimatedVectorPainter(vector, !flag, composer)
                    // The clickable area is a 96 dp circle with a ripple, using the interaction
                    // source passed in as the second payload. Because of the clip, taps and ripple
                    // stay inside the circle.
                    val modifier = ClickableKt.`clickable_O2vRcR0$default`(
                        BlurKt.clip(SizeKt.size_3ABfNKs(companion, 96.0f), RoundedCornerShapeKt.CircleShape),
                        source,
                        RippleKt.`ripple_H2RKhps$default`(0.0f, 7, 0L, false),
                        false,
                        null,
                        onClickAction,
                        28,
                    )
                    val topSmallPaddingValues = ConstantsKt.topSmallPaddingValues
                    // The 16 dp padding is applied after the clip and the click handling. The
                    // image is drawn in a 64 dp inner area (96 minus 2 × 16), while the whole 96
                    // dp circle stays clickable.
                    ImageKt.Image(
                        painter, null, OffsetKt.padding_3ABfNKs(modifier, 16.0f), null, null, 0.0f, null,
                        composer, 56, 120,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        // Every branch, whether it emitted UI or skipped, returns Unit, as the Function3 contract
        // requires.
        return Unit
    }
}
