/*
 * Covers a novel source's catalogue in Browse against NovelSiteStub, a local site whose two
 * entries fit on one five-entry page. openSource registers a TestNovelExtensionManager holding a
 * StubSiteNovelSource over the site, plus an AndroidNovelSourceManager over that manager, then
 * opens the source's listing. The tests use the filter sheet, save, reopen and delete searches,
 * and long-press titles into and out of the library. Outcomes are checked on screen, in the site's
 * recorded request paths, and through the domain's saved-search, novel and category stores. The
 * last test runs SavedSearchFilterSerializer on its own.
 */
package eu.kanade.tachiyomi.ui.browse

import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performImeAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.isToggleable
import tachiyomi.domain.entries.novel.model.Novel
import androidx.compose.ui.test.performTouchInput
import eu.kanade.tachiyomi.source.novel.AndroidNovelSourceManager
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.library.service.LibraryPreferences
import tachiyomi.domain.source.novel.service.NovelSourceManager
import com.tadami.aurora.FreshTabsRule
import com.tadami.aurora.TestNovelExtensionManager
import eu.kanade.tachiyomi.extension.novel.NovelExtensionManager
import eu.kanade.tachiyomi.novelsource.model.NovelFilter
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.ui.browse.search.SavedSearchFilterSerializer
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelSiteStub
import tachiyomi.domain.source.interactor.GetSavedSearchBySourceId
import tachiyomi.domain.source.model.SourceType
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get

/** Browse → a novel source → a search saved under a name, opened again from the listing, and deleted. */
@RunWith(RobolectricTestRunner::class)
class BrowseNovelSavedSearchTest {

    @get:Rule(order = 0)
    val freshTabs = FreshTabsRule()

    @get:Rule(order = 1)
    val composeRule = createAndroidComposeRule<MainActivity>()

    /**
     * pageSize 5 keeps both entries on the first page, so no test here needs a second page.
     */
    private val site = NovelSiteStub(pageSize = 5).apply {
        entries += NovelSiteStub.Entry("moon", "Moon Garden", "A. Writer", "Flowers at night.", 2)
        entries += NovelSiteStub.Entry("dragon", "Dragon Road", "B. Writer", "A long road.", 3)
    }.start()

    @After
    fun tearDown() = site.stop()

    private fun waitForText(text: String) = composeRule.waitUntil(30_000) {
        composeRule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()
    }

    /**
     * 7001 is the source id the stub source's entries are stored under, as the lookup of moon
     * further down also shows.
     */
    private fun saved() = runBlocking { Injekt.get<GetSavedSearchBySourceId>().await(7001L, SourceType.NOVEL) }

    private fun openSource() {
        // The managers are registered before Browse opens, so its screens resolve them;
        // Injekt.get() fills the source manager's third argument from the registry.
        val extensions = TestNovelExtensionManager(StubSiteNovelSource(site.baseUrl))
        Injekt.addSingleton<NovelExtensionManager>(extensions)
        Injekt.addSingleton<NovelSourceManager>(AndroidNovelSourceManager(composeRule.activity, extensions, Injekt.get()))
        composeRule.onNode(hasText("Browse") and hasAnyAncestor(hasTestTag(HomeScreen.NAV_TAG)), useUnmergedTree = true)
            .performClick()
        waitForText("Stub Novels")
        composeRule.onAllNodes(hasText("Stub Novels"))[0].performClick()
        waitForText("Moon Garden")
    }

    @Test
    fun theFilterSheetNarrowsTheCatalogueAndASavedSearchKeepsItsFilter() {
        openSource()
        composeRule.onNode(hasContentDescription("Filter")).performClick()
        // Long reads is one of the source's filters; with it applied, the site leaves out Moon
        // Garden.
        composeRule.onNodeWithText("Long reads").performClick()
        composeRule.onNodeWithText("Filter").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Moon Garden")).fetchSemanticsNodes().isEmpty() }
        waitForText("Dragon Road")
        // Exactly one search request carried minChapters=3, the filter's query parameter.
        assertEquals(1, site.requests.count { it.startsWith("/search") && "minChapters=3" in it })

        // Saved and opened again, the search keeps its filter.
        composeRule.onNode(hasContentDescription("Save search")).performClick()
        composeRule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Long")
        composeRule.onNodeWithText("Save").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() }
        composeRule.onNodeWithText("Popular").performClick()
        waitForText("Moon Garden")
        // The saved search appears as an entry named Long on the listing; opening it sends the
        // filtered search again, which raises the count to two.
        composeRule.onNodeWithText("Long").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Moon Garden")).fetchSemanticsNodes().isEmpty() }
        assertEquals(2, site.requests.count { it.startsWith("/search") && "minChapters=3" in it })

        // Popular puts the source's own filters back: a search after it goes without the saved one's.
        composeRule.onNodeWithText("Popular").performClick()
        waitForText("Moon Garden")
        composeRule.onNode(hasText("Search")).performTextInput("dragon")
        composeRule.onNode(hasText("dragon")).performImeAction()
        // The list is read under its lock because the site adds to it while serving.
        composeRule.waitUntil(30_000) { synchronized(site.requests) { site.requests.any { "q=dragon" in it } } }
        // The count is still two, so the typed search went out without minChapters.
        assertEquals(2, site.requests.count { it.startsWith("/search") && "minChapters=3" in it })
    }

    @Test
    fun savesOpensAndDeletesASearch() {
        openSource()

        composeRule.onNode(hasText("Search")).performTextInput("road")
        composeRule.onNode(hasText("road")).performImeAction()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Moon Garden")).fetchSemanticsNodes().isEmpty() }
        composeRule.onNode(hasContentDescription("Save search")).performClick()
        composeRule.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextInput("Roads")
        composeRule.onNodeWithText("Save").performClick()
        // The dialog's field shows the name too: wait for the dialog to close on the stored search.
        composeRule.waitUntil(30_000) {
            composeRule.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty() &&
                composeRule.onAllNodes(hasText("Roads")).fetchSemanticsNodes().isNotEmpty()
        }
        // The stored search keeps both the name given in the dialog and the typed query.
        assertEquals(listOf("Roads" to "road"), saved().map { it.name to it.query })

        // Back on Popular, the saved search runs its query again.
        composeRule.onNodeWithText("Popular").performClick()
        waitForText("Moon Garden")
        composeRule.onNodeWithText("Roads").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Moon Garden")).fetchSemanticsNodes().isEmpty() }
        waitForText("Dragon Road")
        // There are two road searches: the one typed and the one the saved search ran.
        assertEquals(2, site.requests.count { it.startsWith("/search") && "q=road" in it })

        // This matches the clickable node inside the Roads entry that is not its text, namely the
        // control that opens the entry's actions, including Delete.
        composeRule.onNode(hasClickAction() and hasAnyAncestor(hasText("Roads")) and !hasText("Roads")).performClick()
        composeRule.onNodeWithText("Delete").performClick()
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(hasText("Roads")).fetchSemanticsNodes().isEmpty() }
        // Deleting removes the row from storage, not only from the screen.
        assertEquals(emptyList<Any>(), saved())
    }

    /**
     * Returns the titles of every novel marked favorite, in the repository's order.
     */
    private fun library() = runBlocking { Injekt.get<NovelRepository>().getNovelFavorites().map { it.title } }

    @Test
    fun aLongPressAddsTheNovelToTheLibraryAndAnotherRemovesIt() {
        openSource()
        composeRule.onNodeWithText("Moon Garden").performTouchInput { longClick() }
        // The first long press on a title not in the library adds it without any dialog being
        // answered.
        composeRule.waitUntil(30_000) { library() == listOf("Moon Garden") }
        waitForText("In library")

        composeRule.onNodeWithText("Moon Garden").performTouchInput { longClick() }
        // A long press on a library title asks first, offering Remove.
        waitForText("Remove")
        composeRule.onNodeWithText("Remove").performClick()
        composeRule.waitUntil(30_000) { library().isEmpty() }
    }

    @Test
    fun addingAsksAboutADuplicateTitleThenForCategories() {
        // A library novel of the same title from another source, and a category with no default one.
        val novels = Injekt.get<NovelRepository>()
        val categories = Injekt.get<NovelCategoryRepository>()
        runBlocking {
            // Source 9 differs from the site's 7001, so the same title counts as a duplicate from
            // another source.
            novels.insertNovel(Novel.create().copy(source = 9L, url = "elsewhere", title = "Moon Garden", favorite = true))
            categories.insertCategory("Fantasy")
        }
        // With this default category value, adding goes on to the category dialog below instead of
        // placing the novel directly.
        Injekt.get<LibraryPreferences>().defaultNovelCategory().set(-1)
        openSource()

        composeRule.onNodeWithText("Moon Garden").performTouchInput { longClick() }
        // The duplicate title is caught first; Add anyway continues the add.
        waitForText("Add anyway")
        composeRule.onNodeWithText("Add anyway").performClick()
        // The toggleable node in the dialog is a category row; ticking it and pressing Ok places
        // the novel in that category.
        val category = isToggleable() and hasAnyAncestor(isDialog())
        composeRule.waitUntil(30_000) { composeRule.onAllNodes(category, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty() }
        composeRule.onNode(category, useUnmergedTree = true).performClick()
        composeRule.onNodeWithText("Ok").performClick()
        // Both favorites now carry the same title, one from each source.
        composeRule.waitUntil(30_000) { library() == listOf("Moon Garden", "Moon Garden") }
        val moon = runBlocking { novels.getNovelByUrlAndSourceId(7001L, "moon")!! }
        // The site's moon novel ends up in Fantasy, the category ticked in the dialog; the write
        // may lag, so this waits.
        composeRule.waitUntil(30_000) { runBlocking { categories.getCategoriesByNovelId(moon.id) }.map { it.name } == listOf("Fantasy") }
    }

    /**
     * These minimal subclasses give the serializer the filter kinds and names it matches stored
     * values by.
     */
    private class Check(name: String) : NovelFilter.CheckBox(name)
    private class Choice(name: String) : NovelFilter.Select<String>(name, arrayOf("a", "b", "c"))
    private class Genre(name: String) : NovelFilter.TriState(name)
    private class Genres(genres: List<Genre>) : NovelFilter.Group<Genre>("Genres", genres)

    /**
     * Each call builds a new list, so the list given to deserialize starts at its defaults rather
     * than sharing the chosen states.
     */
    private fun sourceFilters() = NovelFilterList(Check("Completed"), Choice("Order"), Genres(listOf(Genre("Drama"), Genre("Comedy"))))

    @Test
    fun storedFiltersGoBackOntoTheSourcesFiltersByKindAndName() {
        val chosen = sourceFilters().apply {
            (this[0] as Check).state = true
            (this[1] as Choice).state = 2
            ((this[2] as Genres).state[1]).state = NovelFilter.TriState.STATE_EXCLUDE
        }
        val json = SavedSearchFilterSerializer.serialize(chosen)
        val restored = SavedSearchFilterSerializer.deserialize(json, sourceFilters())
        assertEquals(true, restored[0].state)
        assertEquals(2, restored[1].state)
        /**
         * Drama was left alone (0) and Comedy comes back excluded (2), matched inside the group by
         * name.
         */
        assertEquals(listOf(0, 2), (restored[2] as Genres).state.map { it.state })

        // A filter renamed since the search was saved keeps the source's default.
        val renamed = SavedSearchFilterSerializer.deserialize(json, NovelFilterList(Check("Finished"), Choice("Order")))
        /**
         * Completed has no match in a list whose checkbox is named Finished, so Finished stays
         * false. Order still matches and gets 2. The stored Genres, which has no counterpart, does
         * not stop the restore.
         */
        assertEquals(false, renamed[0].state)
        assertEquals(2, renamed[1].state)
        /**
         * Text that is not JSON makes deserializeOrNull return null instead of throwing an
         * exception.
         */
        assertEquals(null, SavedSearchFilterSerializer.deserializeOrNull("not json"))
    }
}
