/*
 * Renders one cell of the manga library grid, choosing between a glow-contour card and an Aurora
 * card by useGlowContourCards. The class is built with the grid's lists, selection state and
 * callbacks, and invoke is called with a cell index. invoke works out the shown manga, title,
 * subtitle, progress and indicator state, then passes the same badge, pin, click, continue and
 * series cover slots to whichever card is chosen. MangaLibraryAuroraGridBadges fills the badge
 * slot, which is only passed when favoriteHasBadges says a badge will be drawn.
 */
package eu.kanade.presentation.library.manga

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PushPin
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import eu.kanade.presentation.components.AuroraCard
import eu.kanade.presentation.library.components.GlowContourLibraryGridItem
import eu.kanade.presentation.library.components.resolveGlowContourCornerIndicatorState
import eu.kanade.presentation.library.components.resolveGlowContourLibraryTextSpec
import eu.kanade.presentation.library.components.shouldShowContinueViewingAction
import eu.kanade.presentation.library.resolveLibraryCardProgressPercent
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import tachiyomi.domain.entries.manga.model.MangaCover
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.series.manga.model.LibraryMangaSeries
import tachiyomi.i18n.aniyomi.AYMR
import tachiyomi.presentation.core.components.Badge
import tachiyomi.presentation.core.i18n.stringResource

/**
 * Each constructor value is read on every invoke; selectedIds decides the highlighted state, while
 * selection is only checked for emptiness to decide where a series click goes.
 */
internal class MangaLibraryAuroraCardGridItem(
    private val items: List<MangaLibraryItem>,
    private val showMetadata: Boolean,
    private val glowDisplayMode: LibraryDisplayMode,
    private val onClickContinueReading: ((LibraryManga) -> Unit)?,
    private val useGlowContourCards: Boolean,
    private val allItems: List<MangaLibraryItem>,
    private val selectedIds: Set<Long>,
    private val selection: List<MangaLibraryItem>,
    private val onSeriesClicked: (LibraryMangaSeries) -> Unit,
    private val onClick: (LibraryManga) -> Unit,
    private val onLongClick: (LibraryManga) -> Unit,
    private val columns: Int,
    private val enabledAuras: Set<Long>,
) {

    @Composable
    operator fun invoke(index: Int) {
        // index must lie within items, otherwise the list access throws.
        val item = items[index]
        val isSeries = item is MangaLibraryItem.Series
        // A series prefers its active entry when it is part of the series
        val primaryManga = if (isSeries) {
            val series = (item as MangaLibraryItem.Series).librarySeries
            // If activeManga is null or matches no entry, firstOrNull finds nothing and the series
            // falls back to its own libraryManga.
            val best = series.entries.firstOrNull { it.manga.id == series.activeManga?.id }
            best ?: item.libraryManga
        } else {
            item.libraryManga
        }
        // An explicit coverManga takes precedence; without it the primary manga supplies the
        // cover, status and genres, and the title of a single entry.
        val baseManga = item.coverManga ?: primaryManga.manga
        val title = if (isSeries) {
            (item as MangaLibraryItem.Series).title
        } else {
            baseManga.title
        }
        // The subtitle exists only with metadata on and at least one chapter; with 3 read of 10
        // the resource is formatted with 3 and 10, while 0 chapters leaves it null.
        val subtitleText = if (showMetadata && item.totalChapters > 0) {
            val args = arrayOf(item.readCount, item.totalChapters)
            LocalContext.current.getString(
                com.tadami.aurora.R.string.manga_series_chapters_progress,
                *args,
            ).replace("\\", "\"")
        } else {
            null
        }
        val caption = if (isSeries) stringResource(AYMR.strings.manga_series_caption_label) else null
        // These four checks match MangaLibraryAuroraGridBadges exactly, so the badge slot is null
        // rather than an empty composable when no badge would show.
        val favoriteHasBadges = (item.downloadCount > 0 || item.unreadCount > 0 || item.isLocal || item.sourceLanguage.isNotBlank())
        val auroraProgressPercent = resolveLibraryCardProgressPercent(
            item.readCount,
            item.totalChapters,
        )
        val glowTextSpec = resolveGlowContourLibraryTextSpec(glowDisplayMode)
        // The third argument is true for three specific status codes of the shown manga.
        val glowCornerIndicatorState = resolveGlowContourCornerIndicatorState(
            item.unreadCount,
            onClickContinueReading != null,
            (baseManga.status == 2L || baseManga.status == 4L || baseManga.status == 5L),
        )
        // Keyed on baseManga, the MangaCover is rebuilt only when a different or unequal manga
        // arrives, not on every recomposition.
        val compactManga = remember(baseManga) {
            MangaCover(
                baseManga.id,
                baseManga.source,
                baseManga.coverLastModified,
                baseManga.thumbnailUrl,
                baseManga.favorite,
            )
        }
        if (useGlowContourCards) {
            val genres = baseManga.genre.orEmpty()
            GlowContourLibraryGridItem(
                title,
                subtitleText,
                compactManga,
                auroraProgressPercent,
                glowCornerIndicatorState,
                Modifier,
                glowTextSpec,
                caption,
                if (favoriteHasBadges) {
                    { MangaLibraryAuroraGridBadges(item) }
                } else {
                    null
                },
                if (item.pinned) {
                    { Icon(imageVector = Icons.Filled.PushPin, contentDescription = null) }
                } else {
                    null
                },
                {
                    // A series opens its own view only while nothing is selected; during selection
                    // it goes to onClick with its libraryManga like any single entry.
                    if (isSeries && selection.isEmpty()) {
                        onSeriesClicked((item as MangaLibraryItem.Series).librarySeries)
                    } else {
                        onClick(item.libraryManga)
                    }
                },
                { onLongClick(item.libraryManga) },
                if (shouldShowContinueViewingAction(item.unreadCount, onClickContinueReading != null)) {
                    { onClickContinueReading?.invoke(primaryManga) }
                } else {
                    null
                },
                selectedIds.contains(item.id),
                columns,
                if (isSeries) {
                    { MangaLibrarySeriesCoverLambda(item, selectedIds)() }
                } else {
                    null
                },
                genres,
                enabledAuras,
                allItems.size > 500,
            )
        } else {
            // With metadata the cover uses a width-to-height ratio of 0.66, without it 0.6.
            val coverHeightModifier = Modifier.aspectRatio(if (showMetadata) 0.66f else 0.6f)
            AuroraCard(
                title,
                compactManga,
                coverHeightModifier,
                caption,
                subtitleText,
                if (favoriteHasBadges) {
                    { MangaLibraryAuroraGridBadges(item) }
                } else {
                    null
                },
                if (item.pinned) {
                    { Icon(imageVector = Icons.Filled.PushPin, contentDescription = null) }
                } else {
                    null
                },
                {
                    if (isSeries && selection.isEmpty()) {
                        onSeriesClicked((item as MangaLibraryItem.Series).librarySeries)
                    } else {
                        onClick(item.libraryManga)
                    }
                },
                { onLongClick(item.libraryManga) },
                if (shouldShowContinueViewingAction(item.unreadCount, onClickContinueReading != null)) {
                    { onClickContinueReading?.invoke(primaryManga) }
                } else {
                    null
                },
                selectedIds.contains(item.id),
                0.0f,
                if (showMetadata) 0.68f else 1.0f,
                0.0f,
                if (showMetadata) 1 else 2,
                columns,
                if (isSeries) {
                    { MangaLibrarySeriesCoverLambda(item, selectedIds)() }
                } else {
                    null
                },
            )
        }
    }
}

/**
 * Draws download and unread counts when positive, then one source badge: a local item shows the
 * local label and hides its language, otherwise a non-blank language shows uppercased, so a local
 * "en" item shows only local and a non-local one shows EN.
 */
@Composable
private fun MangaLibraryAuroraGridBadges(item: MangaLibraryItem) {
    if (item.downloadCount > 0) {
        Badge(text = item.downloadCount.toString())
    }
    if (item.unreadCount > 0) {
        Badge(text = item.unreadCount.toString())
    }
    if (item.isLocal) {
        Badge(text = stringResource(AYMR.strings.aurora_local))
    } else if (item.sourceLanguage.isNotBlank()) {
        Badge(text = item.sourceLanguage.uppercase())
    }
}
