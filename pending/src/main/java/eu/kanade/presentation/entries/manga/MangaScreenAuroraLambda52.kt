/*
 * Fills a lazy list in a fixed order: a header item, two optional warning items, an empty-state
 * item, one row per element of listItems, and a trailing item. The order of the scope calls is the
 * display order. The per-row key, content type and content are built from the same listItems, so
 * all three index into one list.
 */
package eu.kanade.presentation.entries.manga

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.hapticfeedback.PlatformHapticFeedback
import eu.kanade.presentation.components.BannersLambda9
import eu.kanade.presentation.entries.anime.AnimeScreenAuroraLambda88
import eu.kanade.presentation.library.anime.AnimeLibraryListLambda3
import eu.kanade.presentation.more.onboarding.GuidesStepLambda0
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreenModel
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.service.LibraryPreferences

class MangaScreenAuroraLambda52(
    val missingCount: Int,
    val hasMissingChaptersWarning: Boolean,
    val bannerCount: Int,
    val listItems: List<Any>,
    val sortDescending: Map<String, Pair<String?, String?>>,
    val sourceForCoverPostOnClick: String,
    val previousChapterName: (List<Any>) -> Unit,
    val bgColor: AuroraColors,
    val manga: Manga,
    val success: MangaScreenModel.State.Success,
    val dateRelativeTime: Boolean,
    val startAction: LibraryPreferences.ChapterSwipeAction,
    val endAction: LibraryPreferences.ChapterSwipeAction,
    val onChapterSelected: (Int) -> Unit,
    val onChapterSwipe: (Any, Any, Any, Any) -> Unit,
    val onToggleAllSelection: List<Any>,
    val haptic: PlatformHapticFeedback,
    val onCancelActionMode: (Any, Any) -> Unit,
    val onDownloadChapter: (Any, Any) -> Unit,
    val isRefreshing: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // chapterCount comes from bannerCount, not listItems.size. The empty-state check and the
        // trailing check both use it. For example, bannerCount 0 shows the empty-state item and no
        // trailing item, even if listItems has rows. bannerCount 6 shows the trailing item and no
        // empty state.
        val chapterCount = bannerCount
        scope.item(
            key = null,
            contentType = null,
            content = BannersLambda9(chapterCount, 4),
        )
        // This is the only item with a fixed key. The others pass null, so the lazy list falls
        // back to position-based keys for them.
        if (missingCount > 0) {
            scope.item(
                key = "missing-chapters-warning",
                contentType = null,
                content = BannersLambda9(missingCount, 5),
            )
        }
        // This flag is checked separately from missingCount. Either warning item can appear
        // without the other.
        if (hasMissingChaptersWarning) {
            scope.item(
                key = null,
                contentType = null,
                content = MangaScreenAuroraLambda66(
                    sortDescending,
                    sourceForCoverPostOnClick,
                    previousChapterName,
                    0,
                ),
            )
        }
        if (chapterCount == 0) {
            scope.item(
                key = null,
                contentType = null,
                content = GuidesStepLambda0(bgColor, 6),
            )
        }
        val listItemsCount = listItems.size
        // Keys produced for these rows must be unique, both among themselves and against
        // "missing-chapters-warning", because lazy lists reject duplicate keys. The size is read
        // once into listItemsCount, and the item lambdas index the same list.
        scope.items(
            count = listItemsCount,
            key = MangaScreenAuroraItems1(AnimeLibraryListLambda3(4), listItems),
            contentType = MangaScreenAuroraItems2(AnimeLibraryListLambda3(5), listItems),
            itemContent = MangaScreenAuroraItems3(
                listItems,
                manga,
                success,
                dateRelativeTime,
                startAction,
                endAction,
                onChapterSelected,
                onChapterSwipe,
                onToggleAllSelection,
                haptic,
                onCancelActionMode,
                onDownloadChapter,
                isRefreshing,
            ),
        )
        // The comparison is strict: a chapterCount of 5 shows no trailing item, while 6 shows one.
        // It is passed chapterCount and the shared isRefreshing state.
        if (chapterCount > 5) {
            scope.item(
                key = null,
                contentType = null,
                content = AnimeScreenAuroraLambda88(chapterCount, isRefreshing, 1),
            )
        }
    }
}
