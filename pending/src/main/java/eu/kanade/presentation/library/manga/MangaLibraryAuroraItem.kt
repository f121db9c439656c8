/*
 * Renders one manga library entry of a lazy list as an Aurora card. The item at the given index is
 * resolved into a display manga, a cover, a title and optional texts. These are passed to
 * AuroraCard together with small action classes: SeriesOrItemClick for taps, LongClickAction for
 * long presses, ContinueReadingAction for the continue button and BadgeGroupContent for badges.
 * Series items also get a caption, chapter progress and extra series content.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import eu.kanade.presentation.components.AuroraCard
import eu.kanade.presentation.library.components.shouldShowContinueViewingAction
import eu.kanade.presentation.theme.AuroraColors
import eu.kanade.presentation.theme.aurora.adaptive.auroraCenteredMaxWidth
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import tachiyomi.domain.entries.manga.model.MangaCover
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Acts as the lazy-list item lambda, receiving the LazyItemScope as an explicit first parameter
 * and the position to look up in items.
 */
internal class MangaLibraryAuroraItem(
    private val items: List<eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem>,
    private val listMaxWidthDp: Int?,
    private val onClickContinueReading: ((LibraryManga) -> Unit)?,
    private val selectedIds: Set<Long>,
    private val selection: List<*>,
    private val onSeriesClicked: (Long) -> Unit,
    private val onClick: (eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem) -> Unit,
    private val onLongClick: (eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem) -> Unit,
    private val colors: AuroraColors,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must lie within items, otherwise the lookup throws.
        val item = items[index]
        val isSeries = item is MangaLibraryItem.Series
        val libraryManga = item.libraryManga
        // A series is represented by its active entry when that entry is present
        val displayManga = if (isSeries) {
            val series = (item as MangaLibraryItem.Series).librarySeries
            val activeManga = series.activeManga
            // If activeManga is null or no entry has its id, the series falls back to the item's
            // own libraryManga.
            series.entries.firstOrNull { it.manga.id == activeManga?.id } ?: libraryManga
        } else {
            libraryManga
        }
        // An explicit cover manga on the item takes priority over the display manga.
        val coverManga = item.coverManga ?: displayManga.manga
        val title = if (isSeries) {
            (item as MangaLibraryItem.Series).title
        } else {
            coverManga.title
        }
        // Keyed on coverManga, so the MangaCover is rebuilt only when the cover manga changes by
        // equality.
        val mangaCover = remember(coverManga) {
            MangaCover(
                mangaId = coverManga.id,
                sourceId = coverManga.source,
                isMangaFavorite = coverManga.favorite,
                url = coverManga.thumbnailUrl,
                lastModified = coverManga.coverLastModified,
            )
        }
        val cardModifier = Modifier
            .fillMaxWidth()
            .auroraCenteredMaxWidth(maxWidthDp = listMaxWidthDp)
            .aspectRatio(2.2f)
        // With readCount 3 and totalChapters 10 the string is formatted with 3 and 10; a total of
        // 0 gives null and no progress text.
        val seriesChapterProgressText = item.totalChapters
            .takeIf { it > 0L }
            ?.let { totalChapters ->
                stringResource(
                    AYMR.strings.manga_series_chapters_progress,
                    item.readCount,
                    totalChapters,
                )
            }
        // The badge group is omitted when there are no downloads, no unread chapters, the item is
        // not local and the source language is blank.
        val hasBadge = item.downloadCount > 0L ||
            item.unreadCount > 0L ||
            item.isLocal ||
            item.sourceLanguage.isNotBlank()
        val captionBadgeText = if (isSeries) {
            stringResource(AYMR.strings.manga_series_caption_label)
        } else {
            null
        }

        AuroraCard(
            title = title,
            coverData = mangaCover,
            modifier = cardModifier,
            captionBadgeText = captionBadgeText,
            chapterProgressText = seriesChapterProgressText,
            badge = if (hasBadge) BadgeGroupContent(item, colors) else null,
            infoBadge = if (item.pinned) MangaLibraryAuroraPinnedLabel else null,
            onClick = remember(isSeries, selection, onSeriesClicked, item, onClick) {
                SeriesOrItemClick(isSeries, selection, onSeriesClicked, item, onClick)
            },
            onLongClick = remember(onLongClick, item) { LongClickAction(onLongClick, item) },
            onClickContinueReading = if (shouldShowContinueViewingAction(
                    unreadCount = item.unreadCount,
                    hasContinueAction = onClickContinueReading != null,
                )
            ) {
                remember(onClickContinueReading, displayManga) {
                    ContinueReadingAction(onClickContinueReading, displayManga)
                }
            } else {
                null
            },
            selected = item.id in selectedIds,
            seriesContent = if (isSeries) {
                MangaLibraryAuroraItemSeriesContent(item, selectedIds)
            } else {
                null
            },
        )
    }
}
