/*
 * Renders a novel's chapter list rows into a lazy list, turning each NovelChapterDisplayRow into
 * either a compact chapter card or a collapsible group card. The caller builds the class with the
 * current rows, the selection set, the screen's success state and one callback per chapter action,
 * then calls content() inside a LazyListScope. Each chapter card reads its status (action state,
 * new, downloaded, downloading, selected) from state and selectedIds by chapter id, and passes
 * taps and swipes to the callbacks together with that chapter. Group expansion is the only state
 * this code writes: it toggles group keys in the shared expandedGroupKeysDelegate.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.entries.novel.components.aurora.NovelChapterCardCompactUi
import eu.kanade.presentation.util.formatChapterNumber
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The constructor only stores references, so the rows, selection and state are read as they are at
 * the moment content() runs. Every chapter callback receives the chapter its card stands for, and
 * onChapterSwipe also receives the swipe action the card reports. expandedGroupKeysDelegate is the
 * only input this class writes to, and each group toggle replaces its set.
 */
internal class NovelScreenAuroraItemsContent(
    private val items: List<NovelChapterDisplayRow>,
    private val novel: Novel,
    private val selectedIds: Set<Long>,
    private val state: NovelScreenModel.State.Success,
    private val isSelectionMode: Boolean,
    private val onChapterClick: (NovelChapter) -> Unit,
    private val onChapterLongClick: (NovelChapter) -> Unit,
    private val onChapterTranslateClick: (NovelChapter) -> Unit,
    private val onChapterTranslateLongClick: (NovelChapter) -> Unit,
    private val onChapterTranslatedDownloadClick: (NovelChapter) -> Unit,
    private val onChapterTranslatedDownloadLongClick: (NovelChapter) -> Unit,
    private val onChapterTranslatedDownloadOpenFolder: (NovelChapter) -> Unit,
    private val onChapterBookmarkToggle: (NovelChapter) -> Unit,
    private val onChapterReadToggle: (NovelChapter) -> Unit,
    private val onChapterDownloadToggle: (NovelChapter) -> Unit,
    private val chapterSwipeStartAction: LibraryPreferences.NovelSwipeAction,
    private val chapterSwipeEndAction: LibraryPreferences.NovelSwipeAction,
    private val onChapterSwipe: (NovelChapter, LibraryPreferences.NovelSwipeAction) -> Unit,
    private val expandedGroupKeysDelegate: MutableState<Set<String>>,
) {
    /**
     * Adds exactly one lazy item per row, following the order of items, so the list order is the
     * on-screen order. It must run inside a LazyListScope, such as a LazyColumn content block. The
     * key and contentType whens return values and have no else branch, so every row kind has to be
     * listed in them.
     */
    fun LazyListScope.content() {
        // Keys must be unique across the whole list and stable for the same row. Each key is
        // therefore prefixed by its row kind, so variant-5 and volchapter-5 cannot clash, and is
        // built from chapter ids or the group key. A ChapterGroup key joins its version ids after
        // a numeric sort, so versions 7 and 3 give group-3,7 in either order. Adding or removing a
        // version changes that key, and the row is then treated as a new item. contentType uses
        // one tag per kind, so Compose reuses item compositions only between rows of the same
        // kind.
        items(
            items = items,
            key = { item ->
                when (item) {
                    is NovelChapterDisplayRow.ChapterGroup -> "group-${item.versions.map { it.chapter.id }.sorted().joinToString(",")}"
                    is NovelChapterDisplayRow.ChapterVariant -> "variant-${item.chapter.id}"
                    is NovelChapterDisplayRow.VolumeGroup -> "volgroup-${item.groupKey}"
                    is NovelChapterDisplayRow.VolumeChapter -> "volchapter-${item.chapter.id}"
                    is NovelChapterDisplayRow.BranchChapter -> "branch-${item.chapter.id}"
                }
            },
            contentType = { item ->
                when (item) {
                    is NovelChapterDisplayRow.ChapterGroup -> "group"
                    is NovelChapterDisplayRow.ChapterVariant -> "variant"
                    is NovelChapterDisplayRow.VolumeGroup -> "volgroup"
                    is NovelChapterDisplayRow.VolumeChapter -> "volchapter"
                    is NovelChapterDisplayRow.BranchChapter -> "branch"
                }
            },
        ) { item ->
            when (item) {
                is NovelChapterDisplayRow.ChapterGroup -> {
                    // A ChapterGroup is shown as one card for its latest version only; every
                    // action, status lookup and selection check below uses that version's id, not
                    // the ids of the other versions.
                    val chapter = item.latestVersion.chapter
                    val chapterId = chapter.id
                    // The label is built from the localized chapter-number format and
                    // chapterNumber, so the stored chapter name is not shown for groups.
                    val displayName = stringResource(
                        MR.strings.display_mode_chapter,
                        formatChapterNumber(chapter.chapterNumber),
                    )
                    // No separate display number is passed for this row kind.
                    val displayNumber: Int? = null

                    // actionState is null when chapterActionStates has no entry for this id;
                    // isNewChapter is true only when the id is in newChapterIds.
                    val actionState = state.chapterActionStates[chapterId]
                    val isNewChapter = state.newChapterIds.contains(chapterId)
                    // Each callback is wrapped in a lambda that captures this chapter, so the card
                    // fires it without needing to know which chapter it shows, and onSwipe passes
                    // on the action the card hands it. isDownloaded and isDownloading are looked
                    // up separately, one set each.
                    NovelChapterCardCompactUi.Render(
                        novel = novel,
                        chapter = chapter,
                        displayNumber = displayNumber,
                        displayName = displayName,
                        isSelected = chapterId in selectedIds,
                        chapterActionState = actionState,
                        isNewChapter = isNewChapter,
                        isSelectionMode = isSelectionMode,
                        onClick = { onChapterClick(chapter) },
                        onLongClick = { onChapterLongClick(chapter) },
                        onTranslateClick = { onChapterTranslateClick(chapter) },
                        onTranslateLongClick = { onChapterTranslateLongClick(chapter) },
                        onTranslatedDownloadClick = { onChapterTranslatedDownloadClick(chapter) },
                        onTranslatedDownloadLongClick = { onChapterTranslatedDownloadLongClick(chapter) },
                        onTranslatedDownloadOpenFolder = { onChapterTranslatedDownloadOpenFolder(chapter) },
                        onBookmarkToggle = { onChapterBookmarkToggle(chapter) },
                        onReadToggle = { onChapterReadToggle(chapter) },
                        onDownloadToggle = { onChapterDownloadToggle(chapter) },
                        startAction = chapterSwipeStartAction,
                        endAction = chapterSwipeEndAction,
                        onSwipe = { onChapterSwipe(chapter, it) },
                        isDownloaded = chapterId in state.downloadedChapterIds,
                        isDownloading = chapterId in state.downloadingChapterIds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 2.dp),
                    )
                }
                is NovelChapterDisplayRow.ChapterVariant -> {
                    val chapter = item.chapter
                    val chapterId = chapter.id
                    // A variant row shows the chapter's stored name instead of the number-derived
                    // label that the group row uses.
                    val displayName = chapter.name
                    val displayNumber: Int? = null

                    val actionState = state.chapterActionStates[chapterId]
                    val isNewChapter = state.newChapterIds.contains(chapterId)
                    // This is the same card as the group row; only the chapter and the label it
                    // receives differ.
                    NovelChapterCardCompactUi.Render(
                        novel = novel,
                        chapter = chapter,
                        displayNumber = displayNumber,
                        displayName = displayName,
                        isSelected = chapterId in selectedIds,
                        chapterActionState = actionState,
                        isNewChapter = isNewChapter,
                        isSelectionMode = isSelectionMode,
                        onClick = { onChapterClick(chapter) },
                        onLongClick = { onChapterLongClick(chapter) },
                        onTranslateClick = { onChapterTranslateClick(chapter) },
                        onTranslateLongClick = { onChapterTranslateLongClick(chapter) },
                        onTranslatedDownloadClick = { onChapterTranslatedDownloadClick(chapter) },
                        onTranslatedDownloadLongClick = { onChapterTranslatedDownloadLongClick(chapter) },
                        onTranslatedDownloadOpenFolder = { onChapterTranslatedDownloadOpenFolder(chapter) },
                        onBookmarkToggle = { onChapterBookmarkToggle(chapter) },
                        onReadToggle = { onChapterReadToggle(chapter) },
                        onDownloadToggle = { onChapterDownloadToggle(chapter) },
                        startAction = chapterSwipeStartAction,
                        endAction = chapterSwipeEndAction,
                        onSwipe = { onChapterSwipe(chapter, it) },
                        isDownloaded = chapterId in state.downloadedChapterIds,
                        isDownloading = chapterId in state.downloadingChapterIds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 2.dp),
                    )
                }
                is NovelChapterDisplayRow.VolumeGroup -> {
                    // item.chapters holds the group's member chapters. No selection, download or
                    // new-chapter flags are passed to the group card.
                    val versions = item.chapters
                    val title = item.title
                    // newCount is set to the group's chapter count; newChapterIds is not consulted
                    // here.
                    val newCount = versions.size
                    // Reading expandedGroupKeysDelegate.value during composition subscribes this
                    // row to that state, so toggling any key recomposes it with the new
                    // isExpanded.
                    val isExpanded = item.groupKey in expandedGroupKeysDelegate.value
                    // A group of exactly one chapter is shown with its title only, and a click on
                    // it opens that chapter instead of expanding.
                    val showTitleOnly = versions.size == 1

                    NovelAuroraChapterGroupCard(
                        title = title,
                        newCount = newCount,
                        isExpanded = isExpanded,
                        showRepresentativeTitleOnly = showTitleOnly,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 4.dp),
                        onClick = {
                            // A single-chapter group opens its chapter; larger groups expand or collapse
                            if (showTitleOnly) {
                                // first() throws on an empty list, so a group reaching this branch
                                // holds exactly one chapter. The long click below also uses
                                // first() and so needs at least one chapter.
                                onChapterClick(versions.first())
                            } else {
                                // The set is replaced, not changed in place. The stored set is
                                // read, a new set is built and assigned, and that assignment is
                                // what notifies readers. With {"a"} stored, clicking group b
                                // stores {"a","b"}, and clicking a after that stores {"b"}.
                                val expandedKeys = expandedGroupKeysDelegate.value
                                expandedGroupKeysDelegate.value = if (item.groupKey in expandedKeys) {
                                    expandedKeys - item.groupKey
                                } else {
                                    expandedKeys + item.groupKey
                                }
                            }
                        },
                        onLongClick = { onChapterLongClick(versions.first()) },
                    )
                }
                is NovelChapterDisplayRow.VolumeChapter -> {
                    // A VolumeChapter row carries its own title and display number, which take the
                    // place of the chapter name and null number used by the rows above.
                    val chapter = item.chapter
                    val chapterId = chapter.id
                    val displayName = item.title
                    val displayNumber = item.displayNumber

                    val actionState = state.chapterActionStates[chapterId]
                    val isNewChapter = state.newChapterIds.contains(chapterId)
                    // Its start padding is 20dp against 16dp on the other chapter rows, which
                    // moves it 4dp further in; everything else matches the other cards.
                    NovelChapterCardCompactUi.Render(
                        novel = novel,
                        chapter = chapter,
                        displayNumber = displayNumber,
                        displayName = displayName,
                        isSelected = chapterId in selectedIds,
                        chapterActionState = actionState,
                        isNewChapter = isNewChapter,
                        isSelectionMode = isSelectionMode,
                        onClick = { onChapterClick(chapter) },
                        onLongClick = { onChapterLongClick(chapter) },
                        onTranslateClick = { onChapterTranslateClick(chapter) },
                        onTranslateLongClick = { onChapterTranslateLongClick(chapter) },
                        onTranslatedDownloadClick = { onChapterTranslatedDownloadClick(chapter) },
                        onTranslatedDownloadLongClick = { onChapterTranslatedDownloadLongClick(chapter) },
                        onTranslatedDownloadOpenFolder = { onChapterTranslatedDownloadOpenFolder(chapter) },
                        onBookmarkToggle = { onChapterBookmarkToggle(chapter) },
                        onReadToggle = { onChapterReadToggle(chapter) },
                        onDownloadToggle = { onChapterDownloadToggle(chapter) },
                        startAction = chapterSwipeStartAction,
                        endAction = chapterSwipeEndAction,
                        onSwipe = { onChapterSwipe(chapter, it) },
                        isDownloaded = chapterId in state.downloadedChapterIds,
                        isDownloading = chapterId in state.downloadingChapterIds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 20.dp, end = 16.dp, top = 2.dp, bottom = 2.dp),
                    )
                }
                is NovelChapterDisplayRow.BranchChapter -> {
                    // A BranchChapter passes a display number but no displayName, so its label
                    // comes from Render's default for that parameter.
                    val chapter = item.chapter
                    val chapterId = chapter.id
                    val displayNumber = item.displayNumber

                    val actionState = state.chapterActionStates[chapterId]
                    val isNewChapter = state.newChapterIds.contains(chapterId)
                    // It uses the same 16dp horizontal inset as the group and variant rows.
                    NovelChapterCardCompactUi.Render(
                        novel = novel,
                        chapter = chapter,
                        displayNumber = displayNumber,
                        isSelected = chapterId in selectedIds,
                        chapterActionState = actionState,
                        isNewChapter = isNewChapter,
                        isSelectionMode = isSelectionMode,
                        onClick = { onChapterClick(chapter) },
                        onLongClick = { onChapterLongClick(chapter) },
                        onTranslateClick = { onChapterTranslateClick(chapter) },
                        onTranslateLongClick = { onChapterTranslateLongClick(chapter) },
                        onTranslatedDownloadClick = { onChapterTranslatedDownloadClick(chapter) },
                        onTranslatedDownloadLongClick = { onChapterTranslatedDownloadLongClick(chapter) },
                        onTranslatedDownloadOpenFolder = { onChapterTranslatedDownloadOpenFolder(chapter) },
                        onBookmarkToggle = { onChapterBookmarkToggle(chapter) },
                        onReadToggle = { onChapterReadToggle(chapter) },
                        onDownloadToggle = { onChapterDownloadToggle(chapter) },
                        startAction = chapterSwipeStartAction,
                        endAction = chapterSwipeEndAction,
                        onSwipe = { onChapterSwipe(chapter, it) },
                        isDownloaded = chapterId in state.downloadedChapterIds,
                        isDownloading = chapterId in state.downloadingChapterIds,
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 16.dp, vertical = 2.dp),
                    )
                }
            }
        }
    }
}
