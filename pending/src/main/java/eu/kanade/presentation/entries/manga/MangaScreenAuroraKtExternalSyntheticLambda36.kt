/*
 * Fills a lazy list with the rows of the Aurora manga screen, in a fixed order: a top spacer, the
 * details block, an optional suggestions row or button, the chapters header, an optional filter
 * row, a missing-chapters warning, an empty placeholder, one item per chapter entry and a footer.
 * Each row's content is its own content object wrapped in a ComposableLambdaImpl. Which rows
 * appear depends on the counts and states captured in the constructor, read at the moment invoke
 * runs. The chapter items and the footer get the same footerState, so both work on one shared
 * state object.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import eu.kanade.presentation.components.BannerItemContent
import eu.kanade.presentation.entries.anime.AuroraChaptersFooterItemContent
import eu.kanade.presentation.entries.anime.AuroraEmptyChaptersItemContent
import eu.kanade.presentation.entries.anime.AuroraSpacerItemContent
import eu.kanade.presentation.entries.anime.AuroraSuggestionsButtonItemContent
import eu.kanade.presentation.entries.manga.components.aurora.MangaDetailsSnapshot
import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.library.anime.ListItemKeyFunction
import eu.kanade.presentation.more.onboarding.GuidesStepItemContent
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Builds the lazy list of the Aurora manga screen: details, suggestions, chapter header,
 * optional filter row and warnings, the chapter items and the footer.
 */
class MangaAuroraListContent(
    val showFilterRow: Boolean,
    val missingChapterCount: Int,
    val chapterCount: Int,
    val chapterItems: List<*>,
    val topSpacing: Float,
    val layoutVariant: Int?,
    val detailsSnapshot: MangaDetailsSnapshot,
    val colors: AuroraColors,
    val manga: Manga,
    val translationState: AuroraEntryTranslationState,
    val onTagSearch: Function1<*, *>,
    val onCopyToClipboard: Function1<*, *>,
    val onTranslationToggle: Function1<*, *>,
    val success: MangaScreenModel.State.Success,
    val onAddToLibraryClicked: Function0<*>,
    val onWebViewClicked: Function0<*>,
    val onTrackingClicked: Function0<*>,
    val onMigrateClicked: Function0<*>,
    val onShareClicked: Function0<*>,
    val descriptionExpandedState: MutableState<*>,
    val genresExpandedState: MutableState<*>,
    val coverDialogState: MutableState<*>,
    val showSuggestions: State<Boolean>,
    val suggestionsExpanded: State<Boolean>,
    val onSuggestionClicked: Function1<*, *>,
    val onToggleSuggestions: Function0<*>,
    val onSuggestionsSeeAll: Function0<*>,
    val suggestionsLoading: State<Boolean>,
    val filterOptions: Map<*, *>,
    val selectedFilter: String,
    val onFilterSelected: Function1<*, *>,
    val chapterSwipeEnabled: Boolean,
    val swipeStartAction: LibraryPreferences.ChapterSwipeAction,
    val swipeEndAction: LibraryPreferences.ChapterSwipeAction,
    val onChapterClicked: Function1<*, *>,
    val onDownloadChapter: Function4<*, *, *, *, *>,
    val selectedChapters: List<*>,
    val hapticFeedback: PlatformHapticFeedback,
    val onChapterSwipe: Function2<*, *, *>,
    val onChapterSelected: Function2<*, *, *>,
    val footerState: MutableState<*>,
) : Function1<LazyListScope, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // The spacer goes first so the details block starts topSpacing below the top of the list.
        // It has no key, so the list identifies it by its position.
        val topSpacer = AuroraSpacerItemContent(this.topSpacing, 1)
        scope.item(
            content = ComposableLambdaImpl(topSpacer, true, 2001027290) as @Composable LazyItemScope.() -> Unit,
        )
        val layoutVariant = this.layoutVariant
        val colors = this.colors
        val manga = this.manga
        val success = this.success
        // The description, genres and cover dialog MutableState holders are passed on as the same
        // objects, so any change made through them is seen by every other holder of those states.
        val detailsItem = MangaAuroraDetailsItemContent(
            layoutVariant,
            this.detailsSnapshot,
            colors,
            manga,
            this.translationState,
            this.onTagSearch,
            this.onCopyToClipboard,
            this.onTranslationToggle,
            success,
            this.onAddToLibraryClicked,
            this.onWebViewClicked,
            this.onTrackingClicked,
            this.onMigrateClicked,
            this.onShareClicked,
            this.descriptionExpandedState,
            this.genresExpandedState,
            this.coverDialogState,
        )
        scope.item(
            content = ComposableLambdaImpl(detailsItem, true, -277523951) as @Composable LazyItemScope.() -> Unit,
        )
        // There are four outcomes. If suggestions are hidden, nothing is added. If they are shown
        // and expanded, the row is added. If they are shown, collapsed and not loading, the button
        // is added. If they are shown, collapsed and still loading, nothing is added.
        if (this.showSuggestions.value) {
            val expanded = this.suggestionsExpanded.value
            val onToggleSuggestions = this.onToggleSuggestions
            if (expanded) {
                val suggestionsRow = GuidesStepItemContent(
                    success,
                    this.onSuggestionClicked,
                    onToggleSuggestions,
                    this.onSuggestionsSeeAll,
                    layoutVariant,
                    11,
                )
                // The row and the button carry different keys, so switching between them replaces
                // one list item with the other instead of reusing the same item.
                scope.item(
                    key = "suggestions_row",
                    content = ComposableLambdaImpl(suggestionsRow, true, -315371056) as @Composable LazyItemScope.() -> Unit,
                )
            } else if (!this.suggestionsLoading.value) {
                val suggestionsButton = AuroraSuggestionsButtonItemContent(layoutVariant, colors, onToggleSuggestions, 1)
                scope.item(
                    key = "suggestions_button",
                    content = ComposableLambdaImpl(suggestionsButton, true, 1144246841) as @Composable LazyItemScope.() -> Unit,
                )
            }
        }
        val chapterCount = this.chapterCount
        val headerContent = MangaAuroraChaptersHeaderContent(chapterCount, 0, layoutVariant)
        val header = ComposableLambdaImpl(headerContent, true, -21459950)
        // The header is added through the LazyListIntervalContent type, with the same string used
        // as both its key and its content type. This relies on the scope passed to invoke being
        // that implementation.
        val content = scope as LazyListIntervalContent
        content.item(
            "manga-aurora-chapters-header",
            "manga-aurora-chapters-header",
            header as @Composable LazyItemScope.() -> Unit,
        )
        // The filter row is added only when showFilterRow is true. It has no key, so the rows
        // after it shift position when it appears or disappears.
        if (this.showFilterRow) {
            val filterRow = MangaAuroraFilterRowContent(
                this.filterOptions,
                this.selectedFilter,
                this.onFilterSelected,
                layoutVariant,
                0,
            )
            scope.item(
                content = ComposableLambdaImpl(filterRow, true, 1259031212) as @Composable LazyItemScope.() -> Unit,
            )
        }
        val missingChapterCount = this.missingChapterCount
        // A count of zero or below adds no warning. For example, a missingChapterCount of 3 adds
        // one banner item, keyed missing-chapters-warning, built from that count.
        if (missingChapterCount > 0) {
            val missingWarning = BannerItemContent(missingChapterCount, 3)
            scope.item(
                key = "missing-chapters-warning",
                content = ComposableLambdaImpl(missingWarning, true, 1515095213) as @Composable LazyItemScope.() -> Unit,
            )
        }
        // The placeholder is chosen from chapterCount, not from chapterItems. The chapter items
        // below are still added, and their number comes from chapterItems.size.
        if (chapterCount == 0) {
            val emptyChapters = AuroraEmptyChaptersItemContent(1, layoutVariant)
            scope.item(
                content = ComposableLambdaImpl(emptyChapters, true, 1771159214) as @Composable LazyItemScope.() -> Unit,
            )
        }
        val itemKey = ListItemKeyFunction(2)
        val itemContentType = ListItemKeyFunction(3)
        val chapterItems = this.chapterItems
        val size = chapterItems.size
        // Both providers look up each index in the same chapterItems list that sets the item
        // count, so the keys and content types line up with the items.
        val keyProvider = MangaAuroraChapterItemKey(itemKey, chapterItems)
        val contentTypeProvider = MangaAuroraChapterItemContentType(itemContentType, chapterItems)
        val footerState = this.footerState
        // The swipe settings, callbacks, selection list and haptic feedback are captured once here
        // and shared by every chapter item. footerState is the same object the footer below
        // receives.
        val chapterItem = MangaAuroraChapterItemContent(
            chapterItems,
            manga,
            success,
            this.chapterSwipeEnabled,
            this.swipeStartAction,
            this.swipeEndAction,
            this.onChapterClicked,
            this.onDownloadChapter,
            this.selectedChapters,
            this.hapticFeedback,
            this.onChapterSwipe,
            this.onChapterSelected,
            layoutVariant,
            footerState,
        )
        // The item count is chapterItems.size, so an empty list adds no chapter items.
        content.items(
            size,
            keyProvider,
            contentTypeProvider,
            ComposableLambdaImpl(chapterItem, true, 802480018) as @Composable LazyItemScope.(Int) -> Unit,
        )
        // The footer appears only when chapterCount is above 5: with 5 chapters there is none,
        // with 6 there is one. It depends on chapterCount, not on how many chapter items were
        // added above.
        if (chapterCount > 5) {
            val footer = AuroraChaptersFooterItemContent(layoutVariant, chapterCount, footerState, 1)
            scope.item(
                content = ComposableLambdaImpl(footer, true, 2027223215) as @Composable LazyItemScope.() -> Unit,
            )
        }
    }
}
