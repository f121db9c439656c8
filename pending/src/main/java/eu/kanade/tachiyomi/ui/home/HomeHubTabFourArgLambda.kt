/*
 * Renders one of four composable bodies from a single four-argument function object: classId 0, 2
 * and any other value draw AnimeHomeHub, MangaHomeHub or NovelHomeHub, and classId 1 draws one
 * page of library update errors. The seven captured values are cast to the types the chosen branch
 * expects, so a wrong pairing of classId and values fails with ClassCastException on invocation.
 * Callers pass the padding as p1, the page index as p2, the Composer as p3 and the changed bitmask
 * as p4. State objects are read inside the body, so each run uses their current values.
 */
package eu.kanade.tachiyomi.ui.home

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.`CheckboxKt$$ExternalSyntheticLambda3`
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import eu.kanade.domain.ui.model.HomeHeroCtaMode
import eu.kanade.domain.ui.model.HomeHubRecentCardMode
import eu.kanade.presentation.libraryUpdateError.libraryUpdateErrorMediaDisplayOrder
import eu.kanade.presentation.more.settings.SettingsUiStyle
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.util.runComposable
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorItem
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorScreenState
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorUiModel
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource
import tachiyomi.presentation.core.screens.EmptyScreen
import tachiyomi.presentation.core.screens.LoadingScreen

/**
 * The meaning of first to seventh depends on classId, and the same instance always takes the same
 * branch.
 */
class HomeHubTabFourArgLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val sixth: Any?,
    val seventh: Any?,
    val classId: Int,
) : (Any?, Any?, Any?, Any?) -> Unit {
    /**
     * The hub branches ignore p2, and the error-page branch ignores p1.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?, p4: Any?) {
        when (classId) {
            0 -> {
                val heroCta = first as HomeHeroCtaMode
                val recentCardMode = second as HomeHubRecentCardMode
                val openHistoryTab = third as (Any?, Any?, Any?) -> Unit
                val screenModel = fourth as HomeHubScreenModel
                val greetingTitle = fifth as State<String?>
                val dismissedGreetingSection = sixth as State<HomeHubSection?>
                val greetingRevealDragOffset = seventh as MutableIntState
                val contentPadding = p1 as PaddingValues
                val composer = p3 as Composer
                var changed = p4 as Int
                // Bits 1 and 2 hold the padding argument's change status; when both are clear, the
                // status is unknown, so the composer is asked: 4 marks it as changed and 2 as
                // unchanged.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(contentPadding)) 4 else 2
                }
                // Skip recomposition when the padding argument is unchanged
                if (composer.shouldExecute((changed and 0x83) != 130, changed and 1)) runComposable(composer, 0) {
                    // Each State is read only here, inside the body, so a new greeting title,
                    // dismissed section or drag offset reaches the hub on the next run.
                    AnimeHomeHub(
                        contentPadding = contentPadding,
                        greetingTitle = greetingTitle.value,
                        heroCta = heroCta,
                        recentCardMode = recentCardMode,
                        dismissedGreetingSection = dismissedGreetingSection.value,
                        greetingRevealDragOffset = greetingRevealDragOffset.intValue,
                        openHistoryTab = openHistoryTab,
                        screenModel = screenModel,
                    )
                } else {
                    // Skipping keeps the output from the previous run of this group and reads none
                    // of the captured states.
                    composer.skipToGroupEnd()
                }
            }
            // The captured values keep their positions, but here they are a screen state, padding,
            // a style, colors and three callbacks, and only p2 (the page) is tracked for changes.
            1 -> {
                val state = first as LibraryUpdateErrorScreenState
                val contentPadding = second as PaddingValues
                val forceMediaTypeOrder = third as SettingsUiStyle
                val autoFollowsSystem = fourth as AuroraColors
                val overrideColors = fifth as Function1<*, *>
                val setTheme = sixth as Function2<*, *, *>
                val onMangaClicked = seventh as Function1<*, *>
                val page = p2 as Int
                val composer = p3 as Composer
                var changed = p4 as Int
                if ((changed and 0x30) == 0) {
                    // Bits 4 and 5 hold the page argument's status: 32 means changed and 16 means
                    // unchanged.
                    changed = changed or if (composer.changed(page)) 32 else 16
                }
                // Skip recomposition when the page index is unchanged
                if (composer.shouldExecute((changed and 0x91) != 144, changed and 1)) runComposable(composer, 0) {
                    // page indexes libraryUpdateErrorMediaDisplayOrder directly, so it must be
                    // within that list's bounds.
                    val media = libraryUpdateErrorMediaDisplayOrder[page]
                    // The filter runs again only when the item list or the selected media changes;
                    // otherwise the earlier result is reused.
                    val mediaItems = remember(state.items, media) {
                        state.items.filter { it.record.media == media }
                    }
                    // The loading check comes first, so an empty list shows the spinner rather
                    // than the empty message while loading.
                    if (state.isLoading) {
                        LoadingScreen(Modifier.fillMaxSize())
                    } else if (mediaItems.isEmpty()) {
                        EmptyScreen(
                            stringResource(AYMR.strings.info_empty_library_update_errors),
                            modifier = Modifier.fillMaxSize(),
                        )
                    } else {
                        // Sorted items grouped by error message, each group led by a header
                        val uiModels = remember(mediaItems) {
                            // Worked example: records (A,"z"), (B,"x"), (A,"y") sort to (A,"y"),
                            // (A,"z"), (B,"x"); groupBy keeps that order, giving Header(A,2),
                            // Item, Item, Header(B,1), Item.
                            mediaItems
                                .sortedWith(
                                    compareBy<LibraryUpdateErrorItem> { it.record.message }
                                        .thenBy { it.record.title },
                                )
                                .groupBy { it.record.message }
                                .flatMap { (message, items) ->
                                    listOf<LibraryUpdateErrorUiModel>(
                                        LibraryUpdateErrorUiModel.Header(message, items.size),
                                    ) + items.map { LibraryUpdateErrorUiModel.Item(it) }
                                }
                        }
                        // Every value the list builder uses is a key, so the LazyColumn content
                        // block is rebuilt only when one of them changes, and the list is not
                        // handed a new block on every run.
                        val listContent = remember(
                            uiModels,
                            media,
                            forceMediaTypeOrder,
                            autoFollowsSystem,
                            state,
                            overrideColors,
                            setTheme,
                            onMangaClicked,
                        ) {
                            // The builder gets the same eight values plus selector 2, and is cast
                            // to a LazyListScope receiver block.
                            `CheckboxKt$$ExternalSyntheticLambda3`(
                                uiModels,
                                media,
                                forceMediaTypeOrder,
                                autoFollowsSystem,
                                state,
                                overrideColors,
                                setTheme,
                                onMangaClicked,
                                2,
                            ) as (LazyListScope.() -> Unit)
                        }
                        // Only the bottom inset is kept from contentPadding, with 8.dp added; for
                        // example, 56.dp becomes 64.dp. The top and side padding are not applied
                        // to the list.
                        LazyColumn(
                            modifier = Modifier.fillMaxSize(),
                            contentPadding = PaddingValues(
                                bottom = contentPadding.calculateBottomPadding() + 8.dp,
                            ),
                            content = listContent,
                        )
                    }
                } else {
                    // When the page index is unchanged, neither the filtering nor the grouping
                    // runs, and the last output stays.
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                // Same flow as classId 0, but the fourth value must be a MangaHomeHubScreenModel
                // and MangaHomeHub is drawn.
                val heroCta = first as HomeHeroCtaMode
                val recentCardMode = second as HomeHubRecentCardMode
                val openHistoryTab = third as (Any?, Any?, Any?) -> Unit
                val screenModel = fourth as MangaHomeHubScreenModel
                val greetingTitle = fifth as State<String?>
                val dismissedGreetingSection = sixth as State<HomeHubSection?>
                val greetingRevealDragOffset = seventh as MutableIntState
                val contentPadding = p1 as PaddingValues
                val composer = p3 as Composer
                var changed = p4 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(contentPadding)) 4 else 2
                }
                // Same test as the other hub branches: 0x83 keeps the force bit, the padding
                // status and bit 0x80, and 130 is the combination that allows skipping.
                if (composer.shouldExecute((changed and 0x83) != 130, changed and 1)) runComposable(composer, 0) {
                    MangaHomeHub(
                        contentPadding = contentPadding,
                        greetingTitle = greetingTitle.value,
                        heroCta = heroCta,
                        recentCardMode = recentCardMode,
                        dismissedGreetingSection = dismissedGreetingSection.value,
                        greetingRevealDragOffset = greetingRevealDragOffset.intValue,
                        openHistoryTab = openHistoryTab,
                        screenModel = screenModel,
                    )
                } else {
                    // Leaves the previous MangaHomeHub output in place.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Any classId other than 0, 1 or 2 lands here and needs a NovelHomeHubScreenModel
                // as the fourth value.
                val heroCta = first as HomeHeroCtaMode
                val recentCardMode = second as HomeHubRecentCardMode
                val openHistoryTab = third as (Any?, Any?, Any?) -> Unit
                val screenModel = fourth as NovelHomeHubScreenModel
                val greetingTitle = fifth as State<String?>
                val dismissedGreetingSection = sixth as State<HomeHubSection?>
                val greetingRevealDragOffset = seventh as MutableIntState
                val contentPadding = p1 as PaddingValues
                val composer = p3 as Composer
                var changed = p4 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changed(contentPadding)) 4 else 2
                }
                if (composer.shouldExecute((changed and 0x83) != 130, changed and 1)) runComposable(composer, 0) {
                    NovelHomeHub(
                        contentPadding = contentPadding,
                        greetingTitle = greetingTitle.value,
                        heroCta = heroCta,
                        recentCardMode = recentCardMode,
                        dismissedGreetingSection = dismissedGreetingSection.value,
                        greetingRevealDragOffset = greetingRevealDragOffset.intValue,
                        openHistoryTab = openHistoryTab,
                        screenModel = screenModel,
                    )
                } else {
                    // Leaves the previous NovelHomeHub output in place.
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
