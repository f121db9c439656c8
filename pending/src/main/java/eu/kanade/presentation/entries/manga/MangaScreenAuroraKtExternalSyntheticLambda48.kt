/*
 * Draws the Aurora manga chapter list as a full-size LazyColumn. Its content builder is kept in
 * the composition and rebuilt only when one of the compared inputs changes. invoke first uses the
 * changed bits to decide whether to run at all. It then compares nineteen inputs in a fixed order,
 * reuses or replaces the remembered MangaAuroraChapterListContent, and hands it to the list
 * together with listState and fixed padding.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import androidx.compose.ui.unit.dp
import coil3.network.ConnectivityCheckerKt
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences

/**
 * Composes the chapter list column of the Aurora manga screen, remembering the list content
 * until one of its inputs changes.
 */
class MangaAuroraChapterListColumn(
    val listState: LazyListState,
    val chapterCount: Int,
    val missingChapterCount: Int,
    val showFilterRow: Boolean,
    val filterOptions: Map<*, *>,
    val selectedFilter: String,
    val onFilterSelected: Function1<*, *>,
    val colors: AuroraColors,
    val chapterItems: List<*>,
    val manga: Manga,
    val success: MangaScreenModel.State.Success,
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
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        // Only the two lowest bits of changed are tested. A value of 2 gives false, which lets the
        // composer skip, while 0, 1 or 3 give true.
        val parametersChanged = (changed and 3) != 2
        // When shouldExecute returns false, the whole body is skipped and skipToGroupEnd below
        // keeps what was drawn before.
        if (composer.shouldExecute(parametersChanged, changed and 1)) {
            // This is content padding, so items scroll through the 96 dp top and 100 dp bottom
            // gaps. The start and end padding on the modifier instead narrows the list itself.
            val contentPadding = PaddingValues(top = 96.dp, bottom = 100.dp)
            val modifier = Modifier.fillMaxSize().padding(start = 6.dp, end = 12.dp)
            // Evaluated in this order on purpose: every changed() call advances the composer's slots.
            val invalid = composer.changed(chapterCount) or
                composer.changed(missingChapterCount) or
                composer.changed(showFilterRow) or
                composer.changedInstance(filterOptions) or
                composer.changed(selectedFilter) or
                composer.changed(onFilterSelected) or
                composer.changed(colors) or
                composer.changedInstance(chapterItems) or
                composer.changed(manga) or
                composer.changed(success) or
                composer.changed(chapterSwipeEnabled) or
                // The enum actions are compared by ordinal. The lists, the filter map and the
                // haptic feedback go through changedInstance, which compares identity rather than
                // equality, so a new list with equal contents still counts as a change.
                composer.changed(swipeStartAction.ordinal) or
                composer.changed(swipeEndAction.ordinal) or
                composer.changed(onChapterClicked) or
                composer.changed(onDownloadChapter) or
                composer.changedInstance(selectedChapters) or
                composer.changedInstance(hapticFeedback) or
                composer.changed(onChapterSwipe) or
                composer.changed(onChapterSelected)
            // footerState is handed to new content but is not among the compared inputs, so a
            // different footerState alone does not rebuild the remembered content.
            var content = composer.rememberedValue()
            // On the first composition nothing is stored yet and rememberedValue returns
            // Composer.Empty, so content is built even if no compared input changed.
            if (invalid || content == Composer.Empty) {
                val listContent = MangaAuroraChapterListContent(
                    missingChapterCount,
                    showFilterRow,
                    chapterCount,
                    chapterItems,
                    filterOptions,
                    selectedFilter,
                    onFilterSelected,
                    colors,
                    manga,
                    success,
                    chapterSwipeEnabled,
                    swipeStartAction,
                    swipeEndAction,
                    onChapterClicked,
                    onDownloadChapter,
                    selectedChapters,
                    hapticFeedback,
                    onChapterSwipe,
                    onChapterSelected,
                    footerState,
                )
                // Once stored, later compositions with the same inputs get back this same object
                // instead of a new one, so the list sees an unchanged content builder.
                composer.updateRememberedValue(listContent)
                content = listContent
            }
            // listState goes straight to the list and is not part of the remembered content.
            ConnectivityCheckerKt.LazyColumn(
                modifier,
                listState,
                contentPadding,
                null,
                null,
                null,
                false,
                null,
                content as Function1<*, *>,
                composer,
                390,
                504,
            )
        } else {
            // This keeps the output from the previous composition without running any of the code
            // above.
            composer.skipToGroupEnd()
        }
    }
}
