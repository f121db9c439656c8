/*
 * Builds the item list for the Aurora novel details screen as a LazyListScope lambda, so the
 * caller decides which lazy container runs it. The function is private and takes no Composable
 * context. Every value and callback it receives is captured and handed on to the Aurora row
 * composables. Items always come in the same order: a top spacer, the header, optional
 * suggestions, the chapters header, an optional selection bar, an optional scanlator selector, and
 * then either an empty placeholder or the chapter rows followed by an optional jump button.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

import eu.kanade.presentation.entries.translation.AuroraEntryTranslationState
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel

import java.time.Instant

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * The State parameters are passed in unread, and their values are read only when the returned
 * lambda runs, not when this function is called. The MutableState parameters are handed to child
 * rows, which may update them.
 */
private fun NovelScreenAuroraListContent(
    isSelecting: Boolean,
    successState: NovelScreenModel.State.Success,
    chapters: List<NovelChapterListItem>,
    chapterItems: List<NovelChapterListItem>,
    lastReadIndex: Int,
    headerPadding: Dp,
    horizontalPadding: Int?,
    novel: Novel,
    chapterCount: Int,
    downloadedCount: Int,
    lastUpdate: Instant?,
    colors: AuroraColors,
    translationState: AuroraEntryTranslationState,
    onTranslate: (String, NovelTranslationTarget) -> Unit,
    onTagSearch: (String) -> Unit,
    onSetSortMode: (Int) -> Unit,
    currentSortMode: Int,
    onResume: () -> Unit,
    onAddToLibraryClick: () -> Unit,
    onEditCategory: () -> Unit,
    onEditFetchInterval: () -> Unit,
    onRefresh: () -> Unit,
    onMigrate: () -> Unit,
    detailsExpanded: MutableState<Boolean>,
    showMenu: MutableState<Boolean>,
    showCoverDialog: MutableState<Boolean>,
    // Suggestions
    showSuggestions: State<Boolean>,
    suggestionsRowVisible: State<Boolean>,
    onSuggestionClick: (eu.kanade.tachiyomi.source.model.SManga) -> Unit,
    onSuggestionsMore: () -> Unit,
    onSuggestionsAll: () -> Unit,
    isLoadingSuggestions: State<Boolean>,
    // Selection
    selectedCount: Int,
    selectableCount: Int,
    isAllSelected: Boolean,
    onSelectAll: (Boolean) -> Unit,
    // Scanlators
    scanlatorsByChapter: Map<Long, List<String>>,
    scanlatorFilter: String?,
    onScanlatorFilterChange: (String?) -> Unit,
    // Chapters
    selectedChapterIds: Set<Long>,
    isAnySelected: Boolean,
    onChapterClick: (NovelChapterListItem) -> Unit,
    onChapterLongClick: (NovelChapterListItem) -> Unit,
    onChapterDeselect: (List<NovelChapterListItem>) -> Unit,
    onChapterItemMenuOpen: (NovelChapterListItem) -> Unit,
    onChapterOpenChapterDetails: (NovelChapterListItem) -> Unit,
    onDownload: (List<NovelChapterListItem>) -> Unit,
    onDelete: (List<NovelChapterListItem>) -> Unit,
    onBookmark: (List<NovelChapterListItem>) -> Unit,
    onTranslateSelected: (NovelTranslationTarget) -> Unit,
    onRemoveTranslationTranscripts: (List<Long>) -> Unit,
    swipeChapterStartAction: LibraryPreferences.NovelSwipeAction,
    swipeChapterEndAction: LibraryPreferences.NovelSwipeAction,
    onChapterSwipe: (NovelChapterListItem, LibraryPreferences.NovelSwipeAction) -> Unit,
    chapterMenuState: MutableState<Long?>,
    showScrollTop: MutableState<Boolean>,
): LazyListScope.() -> Unit {
    // The lambda may run again whenever the list content is rebuilt, so each branch below is
    // chosen from the values current at that time.
    return {
        item {
            // The header offset is a list item, not padding on the container, so it scrolls away
            // with the content.
            Spacer(modifier = Modifier.height(headerPadding))
        }

        item {
            // The header gets its own copies of the menu, cover dialog and details-expanded
            // states, so it can toggle them directly.
            NovelAuroraHeader(
                horizontalPadding = horizontalPadding,
                novel = novel,
                successState = successState,
                chapterCount = chapterCount,
                downloadedCount = downloadedCount,
                lastUpdate = lastUpdate,
                colors = colors,
                translationState = translationState,
                onTranslate = onTranslate,
                onTagSearch = onTagSearch,
                onSetSortMode = onSetSortMode,
                currentSortMode = currentSortMode,
                onResume = onResume,
                onAddToLibraryClick = onAddToLibraryClick,
                onEditCategory = onEditCategory,
                onEditFetchInterval = onEditFetchInterval,
                onRefresh = onRefresh,
                onMigrate = onMigrate,
                detailsExpanded = detailsExpanded,
                showMenu = showMenu,
                showCoverDialog = showCoverDialog,
            )
        }

        // Three outcomes are possible when suggestions are enabled: the row, the load button, or
        // nothing while a load is running and the row is still hidden.
        if (showSuggestions.value) {
            if (suggestionsRowVisible.value) {
                // The string keys keep the row and the button apart, so switching from one to the
                // other is treated as a different item rather than reused.
                item(key = "suggestions_row") {
                    NovelAuroraSuggestionsRow(
                        successState = successState,
                        onSuggestionClick = onSuggestionClick,
                        onSuggestionsMore = onSuggestionsMore,
                        onSuggestionsAll = onSuggestionsAll,
                        horizontalPadding = horizontalPadding,
                    )
                }
            } else if (!isLoadingSuggestions.value) {
                // Offer to load suggestions while none are shown or loading
                item(key = "suggestions_button") {
                    // The button uses onSuggestionsMore, the same callback as the row's "more"
                    // action.
                    AuroraSuggestionsButton(
                        horizontalPadding = horizontalPadding,
                        colors = colors,
                        onClick = onSuggestionsMore,
                    )
                }
            }
        }

        // This is the only item given both a stable key and a content type among the fixed items;
        // the others without keys are identified by position.
        item(key = "novel-aurora-chapters-header", contentType = "novel-aurora-chapters-header") {
            AuroraChaptersHeader(
                chapterCount = chapterCount,
                horizontalPadding = horizontalPadding,
            )
        }

        // The selection bar appears only in selection mode, directly under the chapters header,
        // and shifts every later item down by one position.
        if (isSelecting) {
            item {
                NovelAuroraSelectionBar(
                    selectedCount = selectedCount,
                    selectableCount = selectableCount,
                    isAllSelected = isAllSelected,
                    onSelectAll = onSelectAll,
                    horizontalPadding = horizontalPadding,
                )
            }
        }

        // The selector is shown according to the screen-state flag, even if scanlatorsByChapter is
        // empty.
        if (successState.showScanlatorSelector) {
            item {
                AuroraScanlatorSelector(
                    scanlatorsByChapter = scanlatorsByChapter,
                    scanlatorFilter = scanlatorFilter,
                    onScanlatorFilterChange = onScanlatorFilterChange,
                    horizontalPadding = horizontalPadding,
                )
            }
        }

        // The empty-state test checks chapters, while the rows below are drawn from chapterItems.
        // If chapters is non-empty but chapterItems is empty, no rows and no placeholder are
        // shown.
        if (chapters.isEmpty()) {
            item {
                AuroraEmptyChapters(
                    horizontalPadding = horizontalPadding,
                    colors = colors,
                )
            }
        } else {
            // Rows are keyed by chapter id, so ids must be unique within chapterItems, or the lazy
            // list rejects the duplicate keys. Because the ids are Long values, they cannot clash
            // with the string keys above. The shared "chapter" content type lets a row's
            // composition be reused for another chapter.
            items(
                items = chapterItems,
                key = { it.id },
                contentType = { "chapter" },
            ) { chapterItem ->
                NovelAuroraChapterRow(
                    item = chapterItem,
                    novel = novel,
                    selectedChapterIds = selectedChapterIds,
                    successState = successState,
                    isAnySelected = isAnySelected,
                    onChapterClick = onChapterClick,
                    onChapterLongClick = onChapterLongClick,
                    onChapterDeselect = onChapterDeselect,
                    onChapterItemMenuOpen = onChapterItemMenuOpen,
                    onChapterOpenChapterDetails = onChapterOpenChapterDetails,
                    onDownload = onDownload,
                    onDelete = onDelete,
                    onBookmark = onBookmark,
                    onTranslateSelected = onTranslateSelected,
                    onRemoveTranslationTranscripts = onRemoveTranslationTranscripts,
                    swipeChapterStartAction = swipeChapterStartAction,
                    swipeChapterEndAction = swipeChapterEndAction,
                    onChapterSwipe = onChapterSwipe,
                    horizontalPadding = horizontalPadding,
                    chapterMenuState = chapterMenuState,
                )
            }

            // The jump button appears only when the last-read index is strictly above 5. For
            // example, index 6 shows it and index 5 does not. It is placed after all chapter rows
            // and never appears in the empty case.
            if (lastReadIndex > 5) {
                item {
                    // The button receives showScrollTop as mutable state, so it can change the
                    // scroll-to-top flag that the caller owns.
                    AuroraJumpToLastReadButton(
                        horizontalPadding = horizontalPadding,
                        lastReadIndex = lastReadIndex,
                        showScrollTop = showScrollTop,
                    )
                }
            }
        }
    }
}
