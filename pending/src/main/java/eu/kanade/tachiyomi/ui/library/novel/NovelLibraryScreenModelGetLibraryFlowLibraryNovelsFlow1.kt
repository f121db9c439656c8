/*
 * Turns library novels and series into library items and groups them by category id. Novels whose
 * id is in excludedIds are dropped, and series are never filtered.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.series.novel.model.LibraryNovelSeries
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

// Builds library items from novels and series and groups them by category.
internal fun libraryNovelsFlow1(
    libraryNovels: List<LibraryNovel>,
    seriesList: List<LibraryNovelSeries>,
    excludedIds: Set<Long>,
): Map<Long, List<NovelLibraryItem>> {
    // Each novel item gets false, an empty string and a source manager looked up through Injekt
    // once per novel.
    val libraryNovelItems = libraryNovels
        .filterNot { it.novel.id in excludedIds }
        .map { NovelLibraryItem.Single(it, false, "", Injekt.get<NovelSourceManager>()) }

    val seriesItems = seriesList
        .map { series ->
            NovelLibraryItem.Series(series, false, "", Injekt.get<NovelSourceManager>())
        }

    // Within each group, novel items come before series items because groupBy keeps encounter
    // order. A category with no items gets no key.
    return (libraryNovelItems + seriesItems)
        .groupBy { it.category }
}
