/*
 * Renders one row of a lazy novel chapter list, taken from items at the given index, and picks a
 * card by the row's subtype. The lazy list calls invoke with its item scope, the row index, the
 * composer and change flags, and invoke skips the row when neither scope nor index changed.
 * Standalone chapters and chapters inside a volume both go to NovelChapterCardCompactUi.Render,
 * with per-chapter flags looked up by chapter id in state. Volume headers go to
 * NovelAuroraChapterGroupCard. Expansion is shared through expandedGroupKeys: a header tap
 * rewrites it, and every header reads it to decide whether it shows as expanded.
 */
package eu.kanade.presentation.entries.novel

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.cache
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import eu.kanade.presentation.entries.novel.components.aurora.NovelChapterCardCompactUi
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.presentation.util.formatChapterNumber
import eu.kanade.tachiyomi.ui.entries.novel.NovelChapterDisplayRow
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreenModel

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Holds what every row needs. Each callback takes a whole NovelChapter, and invoke wraps it in a
 * lambda bound to the row's chapter. expandedGroupKeys is the one mutable input: it holds the
 * groupKey of each expanded volume, and a header tap replaces its value.
 */
class NovelChapterItemLambda(
    val items: List<NovelChapterDisplayRow>,
    val novel: Novel,
    val selectedIds: Set<Long>,
    val state: NovelScreenModel.State.Success,
    val isSelectionMode: Boolean,
    val onChapterClick: (NovelChapter) -> Unit,
    val onChapterLongClick: (NovelChapter) -> Unit,
    val onChapterTranslateClick: (NovelChapter) -> Unit,
    val onChapterTranslateLongClick: (NovelChapter) -> Unit,
    val onChapterTranslatedDownloadClick: (NovelChapter) -> Unit,
    val onChapterTranslatedDownloadLongClick: (NovelChapter) -> Unit,
    val onChapterTranslatedDownloadOpenFolder: (NovelChapter) -> Unit,
    val onChapterBookmarkToggle: (NovelChapter) -> Unit,
    val onChapterReadToggle: (NovelChapter) -> Unit,
    val onChapterDownloadToggle: (NovelChapter) -> Unit,
    val chapterSwipeStartAction: LibraryPreferences.NovelSwipeAction,
    val chapterSwipeEndAction: LibraryPreferences.NovelSwipeAction,
    val onChapterSwipe: (NovelChapter, LibraryPreferences.NovelSwipeAction) -> Unit,
    val contentMaxWidthDp: Int?,
    val expandedGroupKeys: MutableState<Set<String>>,
) : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    /**
     * index must lie within items, because items[index] throws for any other value. Each call
     * emits exactly one card, or nothing when the row is skipped.
     */
    override operator fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // The caller's flags may already say whether scope and index changed. Only when they carry
        // no answer for an argument is the composer asked to compare it with the value it saw last
        // time, and the outcome is merged into dirty.
        var dirty = changed
        if (changed and 6 == 0) { dirty = dirty or (if (composer.changed(scope)) 4 else 2) }
        if (changed and 0x30 == 0) { dirty = dirty or (if (composer.changed(index)) 0x20 else 0x10) }
        // Skips the item when neither the scope nor the index changed
        if (!composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) { composer.skipToGroupEnd() } else {
            val item = items[index]
            composer.startReplaceGroup(-106438477)
            when (item) {
                is NovelChapterDisplayRow.BranchChapter -> {
                    composer.startReplaceGroup(-106683595)
                    // The per-chapter lookups all use the chapter id. chapterActionState is null
                    // when state has no entry for that id, and isNew is false when the id is
                    // absent from newChapterIds.
                    val chapter = item.chapter
                    val displayNumber = item.displayNumber
                    val chapterId = chapter.id
                    val isSelected = selectedIds.contains(chapterId)
                    val chapterActionState = state.chapterActionStates[chapterId]
                    val isNew = state.newChapterIds.contains(chapterId)
                    // Each handler is remembered across recompositions. It is rebuilt only when
                    // its callback is no longer equal or chapter is a different instance. While
                    // both hold, the card receives the same lambda objects.
                    val onClick: Function0<Unit> = composer.cache(composer.changed(onChapterClick) or composer.changedInstance(chapter)) { { onChapterClick(chapter) } }
                    val onLongClick: Function0<Unit> = composer.cache(composer.changed(onChapterLongClick) or composer.changedInstance(chapter)) { { onChapterLongClick(chapter) } }
                    val onTranslateClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslateClick) or composer.changedInstance(chapter)) { { onChapterTranslateClick(chapter) } }
                    val onTranslateLongClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslateLongClick) or composer.changedInstance(chapter)) { { onChapterTranslateLongClick(chapter) } }
                    val onTranslatedDownloadClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslatedDownloadClick) or composer.changedInstance(chapter)) { { onChapterTranslatedDownloadClick(chapter) } }
                    val onTranslatedDownloadLongClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslatedDownloadLongClick) or composer.changedInstance(chapter)) { { onChapterTranslatedDownloadLongClick(chapter) } }
                    val onTranslatedDownloadOpenFolder: Function0<Unit> = composer.cache(composer.changed(onChapterTranslatedDownloadOpenFolder) or composer.changedInstance(chapter)) { { onChapterTranslatedDownloadOpenFolder(chapter) } }
                    val onBookmarkToggle: Function0<Unit> = composer.cache(composer.changed(onChapterBookmarkToggle) or composer.changedInstance(chapter)) { { onChapterBookmarkToggle(chapter) } }
                    val onReadToggle: Function0<Unit> = composer.cache(composer.changed(onChapterReadToggle) or composer.changedInstance(chapter)) { { onChapterReadToggle(chapter) } }
                    val onDownloadToggle: Function0<Unit> = composer.cache(composer.changed(onChapterDownloadToggle) or composer.changedInstance(chapter)) { { onChapterDownloadToggle(chapter) } }
                    // The swipe handler keeps the action open and forwards whichever action the
                    // card reports, together with this row's chapter.
                    val onSwipe: Function1<LibraryPreferences.NovelSwipeAction, Unit> = composer.cache(composer.changed(onChapterSwipe) or composer.changedInstance(chapter)) { { action -> onChapterSwipe(chapter, action) } }
                    // These are two separate set lookups, so both flags come out true if the id
                    // appears in both sets.
                    val isDownloaded = state.downloadedChapterIds.contains(chapterId)
                    val isDownloading = state.downloadingChapterIds.contains(chapterId)
                    // A branch chapter is passed without a title. It gets 16dp of horizontal
                    // padding, applied after auroraCenteredMaxWidth has limited the width using
                    // contentMaxWidthDp.
                    NovelChapterCardCompactUi.Render(novel, chapter, displayNumber, null, isSelected, chapterActionState, isNew, isSelectionMode, onClick, onLongClick, onTranslateClick, onTranslateLongClick, onTranslatedDownloadClick, onTranslatedDownloadLongClick, onTranslatedDownloadOpenFolder, onBookmarkToggle, onReadToggle, onDownloadToggle, chapterSwipeStartAction, chapterSwipeEndAction, onSwipe, isDownloaded, isDownloading, auroraCenteredMaxWidth(Modifier.fillMaxWidth(), contentMaxWidthDp).padding(horizontal = 16.dp, vertical = 2.dp), composer, 0, 0, 0x6000, 8)
                    composer.endReplaceGroup()
                }
                is NovelChapterDisplayRow.ChapterGroup -> {
                    composer.startReplaceGroup(-103857263)
                    stringResource(MR.strings.display_mode_chapter, arrayOf<Any>(formatChapterNumber(0.0)), composer)
                    // Chapter group rows are not rendered by this list
                    throw NullPointerException()
                }
                is NovelChapterDisplayRow.ChapterVariant -> {
                    composer.startReplaceGroup(-101743373)
                    // Chapter variant rows are not rendered by this list
                    throw NullPointerException()
                }
                is NovelChapterDisplayRow.VolumeGroup -> {
                    composer.startReplaceGroup(-98123379)
                    val groupItems = item.chapters
                    val groupTitle = item.title
                    val currentTotal = groupItems.size
                    // Reading value of the MutableState during composition ties this row to it.
                    // Replacing the set recomposes every header that reads it.
                    val isExpanded = expandedGroupKeys.value.contains(item.groupKey)
                    // A group of one is treated as a shortcut to its chapter, and onToggle below
                    // makes the same size check when tapped.
                    val isSingle = groupItems.size == 1
                    // The key is item, onChapterClick and the state holder, so the lambda is
                    // rebuilt when the row or the click callback changes. A tap on a
                    // single-chapter group opens that chapter. Any other size toggles the group's
                    // key instead, so an empty group also toggles.
                    val onToggle: Function0<Unit> = composer.cache(composer.changed(item) or composer.changed(onChapterClick) or composer.changed(expandedGroupKeys)) {
                        {
                            if (item.chapters.size == 1) {
                                onChapterClick(item.chapters.first().chapter)
                            } else {
                                // The set is never mutated in place; a new set is built and
                                // assigned. For example, with value {"a","b"}, tapping group "a"
                                // assigns {"b"}, and tapping it again assigns {"b","a"}.
                                expandedGroupKeys.value = if (item.groupKey in expandedGroupKeys.value) {
                                    expandedGroupKeys.value - item.groupKey
                                } else {
                                    expandedGroupKeys.value + item.groupKey
                                }
                            }
                        }
                    }
                    // A long press on the header forwards a long click for each chapter of the
                    // group, in list order. Three chapters give three calls, and an empty group
                    // gives none.
                    val onLongClick: Function0<Unit> = composer.cache(composer.changed(item) or composer.changed(onChapterLongClick)) {
                        {
                            item.chapters.forEach { volumeChapter -> onChapterLongClick(volumeChapter.chapter) }
                        }
                    }
                    // Headers get 4dp of vertical padding where chapter cards get 2dp, and they
                    // use the same width limit.
                    val groupModifier = auroraCenteredMaxWidth(Modifier.fillMaxWidth(), contentMaxWidthDp).padding(horizontal = 16.dp, vertical = 4.dp)
                    NovelAuroraChapterGroupCard(groupTitle, currentTotal, isExpanded, isSingle, groupModifier, onToggle, onLongClick, composer, 0)
                    composer.endReplaceGroup()
                }
                is NovelChapterDisplayRow.VolumeChapter -> {
                    // This branch follows the branch-chapter path, with two differences: the row's
                    // own title is passed to the card, and the card is indented.
                    composer.startReplaceGroup(-96245120)
                    val chapter = item.chapter
                    val chapterId = chapter.id
                    val displayNumber = item.displayNumber
                    val title = item.title
                    val isSelected = selectedIds.contains(chapterId)
                    // As above, a missing action state is passed on as null.
                    val chapterActionState = state.chapterActionStates[chapterId]
                    val isNew = state.newChapterIds.contains(chapterId)
                    // These handlers are keyed the same way as in the branch-chapter path: they
                    // are rebuilt when the callback changes or when chapter is a different
                    // instance.
                    val onClick: Function0<Unit> = composer.cache(composer.changed(onChapterClick) or composer.changedInstance(chapter)) { { onChapterClick(chapter) } }
                    val onLongClick: Function0<Unit> = composer.cache(composer.changed(onChapterLongClick) or composer.changedInstance(chapter)) { { onChapterLongClick(chapter) } }
                    val onTranslateClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslateClick) or composer.changedInstance(chapter)) { { onChapterTranslateClick(chapter) } }
                    val onTranslateLongClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslateLongClick) or composer.changedInstance(chapter)) { { onChapterTranslateLongClick(chapter) } }
                    val onTranslatedDownloadClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslatedDownloadClick) or composer.changedInstance(chapter)) { { onChapterTranslatedDownloadClick(chapter) } }
                    val onTranslatedDownloadLongClick: Function0<Unit> = composer.cache(composer.changed(onChapterTranslatedDownloadLongClick) or composer.changedInstance(chapter)) { { onChapterTranslatedDownloadLongClick(chapter) } }
                    val onTranslatedDownloadOpenFolder: Function0<Unit> = composer.cache(composer.changed(onChapterTranslatedDownloadOpenFolder) or composer.changedInstance(chapter)) { { onChapterTranslatedDownloadOpenFolder(chapter) } }
                    val onBookmarkToggle: Function0<Unit> = composer.cache(composer.changed(onChapterBookmarkToggle) or composer.changedInstance(chapter)) { { onChapterBookmarkToggle(chapter) } }
                    val onReadToggle: Function0<Unit> = composer.cache(composer.changed(onChapterReadToggle) or composer.changedInstance(chapter)) { { onChapterReadToggle(chapter) } }
                    val onDownloadToggle: Function0<Unit> = composer.cache(composer.changed(onChapterDownloadToggle) or composer.changedInstance(chapter)) { { onChapterDownloadToggle(chapter) } }
                    val onSwipe: Function1<LibraryPreferences.NovelSwipeAction, Unit> = composer.cache(composer.changed(onChapterSwipe) or composer.changedInstance(chapter)) { { action -> onChapterSwipe(chapter, action) } }
                    val isDownloaded = state.downloadedChapterIds.contains(chapterId)
                    val isDownloading = state.downloadingChapterIds.contains(chapterId)
                    // A 20dp start inset against 16dp at the end shifts chapters inside a volume
                    // slightly inward from the volume header.
                    val variantModifier = auroraCenteredMaxWidth(Modifier.fillMaxWidth(), contentMaxWidthDp).padding(start = 20.dp, top = 2.dp, end = 16.dp, bottom = 2.dp)
                    // Unlike the branch-chapter call, this passes the row's title and the indented
                    // modifier.
                    NovelChapterCardCompactUi.Render(novel, chapter, displayNumber, title, isSelected, chapterActionState, isNew, isSelectionMode, onClick, onLongClick, onTranslateClick, onTranslateLongClick, onTranslatedDownloadClick, onTranslatedDownloadLongClick, onTranslatedDownloadOpenFolder, onBookmarkToggle, onReadToggle, onDownloadToggle, chapterSwipeStartAction, chapterSwipeEndAction, onSwipe, isDownloaded, isDownloading, variantModifier, composer, 0, 0, 0x6000, 0)
                    composer.endReplaceGroup()
                }
                else -> {
                    composer.startReplaceGroup(-696170160)
                    composer.endReplaceGroup()
                    throw NoWhenBranchMatchedException()
                }
            }
            // This closes the group opened before the when block, for each branch that returns
            // normally.
            composer.endReplaceGroup()
        }
    }
}
