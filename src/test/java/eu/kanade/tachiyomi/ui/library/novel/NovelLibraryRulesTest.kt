/*
 * Tests for NovelLibraryScreenModel.buildLibrary and LibrarySearchQuery.matches. Each test builds
 * favourite library items, then calls buildLibrary with a category list, filter preferences and a
 * search query. Some tests also pass sort preferences or a downloaded predicate. The tests check
 * which categories come back as keys and the order of titles inside them. The shared fixtures are
 * never changed; each test copies noFilters and turns on only the filter it checks.
 */
package eu.kanade.tachiyomi.ui.library.novel

import eu.kanade.presentation.library.novel.NovelLibraryItem
import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import tachiyomi.core.common.preference.TriState
import tachiyomi.domain.category.model.Category
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.library.novel.model.NovelLibrarySort
import tachiyomi.domain.series.model.SeriesCoverMode
import tachiyomi.domain.series.novel.model.LibraryNovelSeries
import tachiyomi.domain.series.novel.model.NovelSeries

/** How the novel library groups, filters, orders and searches its entries. */
class NovelLibraryRulesTest {

    /**
     * Category id 0 with an empty name: the first test expects it left out when it has no items,
     * but the third keeps it as a key even after filtering empties it.
     */
    private val default = Category(0, "", -1, 0, hidden = false, hiddenFromHomeHub = false)
    private val reading = Category(1, "Reading", 1, 0, hidden = false, hiddenFromHomeHub = false)
    /**
     * Hidden category: the first test expects both it and its "Gone" entry to be left out.
     */
    private val secret = Category(2, "Secret", 2, 0, hidden = true, hiddenFromHomeHub = false)
    /**
     * Every TriState is DISABLED and the first flag is false, so no filter applies until a test
     * copies in one named field.
     */
    private val noFilters = NovelLibraryScreenModel.FilterPreferences(false, TriState.DISABLED, TriState.DISABLED, TriState.DISABLED, TriState.DISABLED, TriState.DISABLED, TriState.DISABLED)

    /**
     * Each item is a favourite Single in the given category. The total and read counts drive the
     * unread-based tests; for example, total 2 with read 2 is the "Finished" entry.
     */
    private fun item(id: Long, title: String, category: Long, total: Long = 2, read: Long = 0, pinned: Boolean = false, author: String? = null) =
        NovelLibraryItem.Single(
            LibraryNovel(
                Novel.create().copy(id = id, title = title, author = author, pinned = pinned, favorite = true),
                category, total, read, 0, 0, 0, 0,
            ),
        )

    @Test
    fun pinnedLeadThenTitlesAlphabeticallyAndAnEmptyDefaultOrHiddenCategoryIsLeftOut() {
        // Zeta is pinned, so it leads even though it is last alphabetically. Alpha comes before
        // beta, so case is ignored.
        val items = listOf(item(1, "beta", 1), item(2, "Alpha", 1), item(3, "Zeta", 1, pinned = true), item(4, "Gone", 2))
        val library = NovelLibraryScreenModel.buildLibrary(listOf(default, reading, secret), items, noFilters, null)
        assertEquals(listOf(reading), library.keys.toList())
        assertEquals(listOf("Zeta", "Alpha", "beta"), library.getValue(reading).map { it.title })
    }

    @Test
    fun entriesTiedInTheSortOrderFollowTheAlphabetWithAccentsInPlace() {
        // abel, Émile and Zed each have 2 unread, while More has 5 and sorts last in ascending
        // order. Within the tie, É sits among the E's rather than after Z.
        val items = listOf(item(1, "Zed", 1), item(2, "Émile", 1), item(3, "abel", 1), item(4, "More", 1, total = 5))
        val byUnread = NovelLibraryScreenModel.SortPreferences(NovelLibrarySort(NovelLibrarySort.Type.UnreadCount, NovelLibrarySort.Direction.Ascending), 0)
        val library = NovelLibraryScreenModel.buildLibrary(listOf(reading), items, noFilters, null, byUnread)
        assertEquals(listOf("abel", "Émile", "Zed", "More"), library.getValue(reading).map { it.title })
    }

    @Test
    fun unreadFilterIncludesOrExcludesAndKeepsTheDefaultCategoryShown() {
        val items = listOf(item(1, "Unread", 0), item(2, "Finished", 1, total = 2, read = 2))
        // ENABLED_IS keeps only entries with unread chapters; "Finished" has read 2 of 2.
        val onlyUnread = noFilters.copy(unreadFilter = TriState.ENABLED_IS)
        assertEquals(listOf("Unread"), NovelLibraryScreenModel.buildLibrary(listOf(default, reading), items, onlyUnread, null).values.flatten().map { it.title })
        val noUnread = noFilters.copy(unreadFilter = TriState.ENABLED_NOT)
        val library = NovelLibraryScreenModel.buildLibrary(listOf(default, reading), items, noUnread, null)
        assertEquals(listOf(default, reading), library.keys.toList())
        assertEquals(listOf("Finished"), library.values.flatten().map { it.title })
    }

    @Test
    fun downloadedOnlyAndTheDownloadedFilterCountALocalNovelAsDownloaded() {
        // Source 0 marks a local novel, and the downloaded predicate below never matches it.
        val local = NovelLibraryItem.Single(LibraryNovel(Novel.create().copy(id = 3, title = "Local", source = 0, favorite = true), 0, 1, 0, 0, 0, 0, 0))
        val items = listOf(item(1, "Saved", 0), item(2, "Online", 0), local)
        // Only id 1 counts as downloaded; "Online" matches nothing.
        val saved = { novel: LibraryNovel -> novel.novel.id == 1L }
        val titles = { filters: NovelLibraryScreenModel.FilterPreferences ->
            NovelLibraryScreenModel.buildLibrary(listOf(default), items, filters, null, downloaded = saved).values.flatten().map { it.title }
        }
        assertEquals(listOf("Local", "Saved"), titles(noFilters.copy(downloadedOnly = true)))
        // ENABLED_NOT drops both Saved and Local, so the local novel counts as downloaded here
        // too.
        assertEquals(listOf("Online"), titles(noFilters.copy(downloadedFilter = TriState.ENABLED_NOT)))
    }

    @Test
    fun searchTermsMatchTitleAuthorOrGenreAndMinusExcludes() {
        // The comma-separated terms are checked against title and author separately. A leading
        // minus turns a match on the author into an exclusion.
        assertTrue(LibrarySearchQuery("lord, cuttlefish").matches("Lord of Mysteries", "Cuttlefish", null))
        assertFalse(LibrarySearchQuery("lord, -cuttlefish").matches("Lord of Mysteries", "Cuttlefish", null))
        assertTrue(LibrarySearchQuery("Fantasy").matches("X", null, listOf("fantasy")))
        // Genres match case-insensitively but only as whole names, so the prefix "fant" fails.
        assertFalse(LibrarySearchQuery("fant").matches("X", null, listOf("fantasy")))
        val library = NovelLibraryScreenModel.buildLibrary(listOf(default), listOf(item(1, "A", 0, author = "Ann"), item(2, "B", 0)), noFilters, "ann")
        assertEquals(listOf("A"), library.values.flatten().map { it.title })
    }

    @Test
    fun aSeriesTilePassesUnreadAndStartedByItsNovelsButNeverTheBookmarkedOrCompletedFilter() {
        // This entry has one of its two chapters read, so it is both unread and started.
        val bookmarked = LibraryNovel(Novel.create().copy(id = 5, title = "Vol 1", status = 2, favorite = true), 0, 2, 1, 1, 0, 0, 0)
        val series = NovelLibraryItem.Series(
            LibraryNovelSeries(NovelSeries(9, "Saga", null, 0, 0, 0, 0, false, SeriesCoverMode.AUTO, null), listOf(bookmarked)),
        )
        val titles = { filters: NovelLibraryScreenModel.FilterPreferences ->
            NovelLibraryScreenModel.buildLibrary(listOf(default), listOf(series, NovelLibraryItem.Single(bookmarked)), filters, null).values.flatten().map { it.title }
        }
        // Under the unread and started filters, the series tile passes because of its novel, and
        // the single passes on its own.
        assertEquals(listOf("Saga", "Vol 1"), titles(noFilters.copy(unreadFilter = TriState.ENABLED_IS, startedFilter = TriState.ENABLED_IS)))
        assertEquals(listOf("Vol 1"), titles(noFilters.copy(bookmarkedFilter = TriState.ENABLED_IS)))
        // Under completed ENABLED_NOT, the series tile is kept and the standalone single is
        // dropped.
        assertEquals(listOf("Saga"), titles(noFilters.copy(completedFilter = TriState.ENABLED_NOT)))
    }
}
