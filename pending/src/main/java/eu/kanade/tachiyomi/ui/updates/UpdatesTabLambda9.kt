/*
 * Turns a click callback into a screen push on the navigator, with the branch fixed by the classId
 * given at construction, so one class serves many callbacks. The argument is cast to the type its
 * branch expects: a Long id, a list of ids, or a library, error or domain model. A value of the
 * wrong type throws ClassCastException.
 */
package eu.kanade.tachiyomi.ui.updates

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeSearchScreen
import eu.kanade.tachiyomi.ui.browse.manga.migration.config.MigrationConfigScreen
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelSearchScreen
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import eu.kanade.tachiyomi.ui.entries.novel.NovelScreen
import eu.kanade.tachiyomi.ui.libraryUpdateError.LibraryUpdateErrorItem
import eu.kanade.tachiyomi.ui.reader.novel.NovelReaderScreen
import eu.kanade.tachiyomi.ui.series.novel.NovelSeriesScreen
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.library.novel.LibraryNovel

internal class UpdatesTabLambda9(
    private val navigator: Navigator,
    private val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? =
        when (classId) {
            0 -> {
                val animeId = p1 as Long
                navigator.push(AnimeScreen(animeId, false))
            }
            1 -> {
                val series = p1 as NovelLibraryItem
                // Series items open the series screen by the series id; any other item opens the
                // single-novel screen by its own id.
                if (series is NovelLibraryItem.Series) {
                    navigator.push(NovelSeriesScreen(series.librarySeries.id))
                } else {
                    navigator.push(NovelScreen(series.id, false))
                }
            }
            2 -> {
                // The error record carries the media kind and the entry id; an ordinal above 2
                // throws NoWhenBranchMatchedException.
                val error = p1 as LibraryUpdateErrorItem
                val record = error.record
                // Media order: manga, anime, novel
                when (record.media.ordinal) {
                    0 -> navigator.push(MangaScreen(record.entryId, false))
                    1 -> navigator.push(AnimeScreen(record.entryId, false))
                    2 -> navigator.push(NovelScreen(record.entryId, false))
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            3 -> {
                val animeId = p1 as Long
                navigator.push(MigrateAnimeSearchScreen(animeId))
            }
            4 -> {
                // The cast checks only that p1 is a List; a non-Long element fails later, when it
                // is read as a Long.
                @Suppress("UNCHECKED_CAST")
                val ids = p1 as List<Long>
                navigator.push(MigrationConfigScreen(ids))
            }
            5 -> {
                val novelId = p1 as Long
                navigator.push(MigrateNovelSearchScreen(novelId))
            }
            6 -> {
                val manga = p1 as LibraryManga
                navigator.push(MangaScreen(manga.id, false))
            }
            7 -> {
                val novel = p1 as LibraryNovel
                navigator.push(NovelScreen(novel.id, false))
            }
            // Branches 8 to 10 take a bare Long; 10 opens the novel reader rather than the details
            // screen.
            8 -> navigator.push(MangaScreen(p1 as Long, false))
            9 -> navigator.push(NovelScreen(p1 as Long, false))
            10 -> navigator.push(NovelReaderScreen(p1 as Long))
            11 -> {
                val anime = p1 as Anime
                navigator.push(AnimeScreen(anime.id, false))
            }
            else -> {
                // Every classId not matched above, negatives and values over 11 included, lands
                // here and expects a Manga.
                val manga = p1 as Manga
                navigator.push(MangaScreen(manga.id, false))
            }
        }
}
