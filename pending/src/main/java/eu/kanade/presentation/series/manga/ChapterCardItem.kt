/*
 * Renders one chapter of a library manga as a compact card that only responds to taps. Download
 * state, selection, read highlighting and both swipe actions are fixed off.
 */
package eu.kanade.presentation.series.manga

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import eu.kanade.presentation.entries.manga.components.aurora.MangaChapterCardCompact
import eu.kanade.tachiyomi.data.download.manga.model.MangaDownload
import eu.kanade.tachiyomi.ui.entries.manga.ChapterList
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.library.service.LibraryPreferences

@Composable
fun ChapterCardItem(
    items: List<Chapter>,
    index: Int,
    libraryManga: LibraryManga,
    onChapterClicked: (LibraryManga, Chapter) -> Unit,
) {
    // Throws IndexOutOfBoundsException when index is outside items, so the caller must pass a
    // valid position.
    val chapter = items[index]
    val manga = libraryManga.manga
    // The click lambda is remembered per callback, manga and chapter, so recomposition reuses it
    // until one of them changes. The download and swipe callbacks are empty no-ops.
    MangaChapterCardCompact(
        manga = manga,
        item = ChapterList.Item(
            chapter = chapter,
            downloadState = MangaDownload.State.NOT_DOWNLOADED,
            downloadProgress = 0,
            selected = false,
        ),
        isCurrentlyRead = false,
        isHalfVisibleOnLeft = false,
        isHalfVisibleOnRight = false,
        startSwipeAction = LibraryPreferences.ChapterSwipeAction.Disabled,
        endSwipeAction = LibraryPreferences.ChapterSwipeAction.Disabled,
        onClick = remember(onChapterClicked, libraryManga, chapter) { { onChapterClicked(libraryManga, chapter) } },
        onDownloadClick = remember { {} },
        onChapterSwipe = remember { {} },
        onLongClick = null,
    )
}
