package eu.kanade.tachiyomi.extension.novel

import androidx.compose.ui.test.junit4.v2.createAndroidComposeRule
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.ui.main.MainActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.NovelPluginRepoStub
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The started app fetches the stand-in repo's index, installs its JS plugin and reads the site through it. */
@RunWith(RobolectricTestRunner::class)
class NovelPluginPathTest {

    @get:Rule
    val composeRule = createAndroidComposeRule<MainActivity>()

    private val stub = NovelPluginRepoStub().start().also {
        System.setProperty(DefaultNovelExtensionManager.REPO_PROPERTY, it.repoUrl)
    }

    @After
    fun tearDown() {
        stub.stop()
        System.clearProperty(DefaultNovelExtensionManager.REPO_PROPERTY)
    }

    private val sourceId = NovelPluginId.toSourceId("stubnovels")

    private suspend fun awaitSource(): NovelCatalogueSource = withTimeout(10_000) {
        val sources = Injekt.get<NovelSourceManager>()
        while (sources.get(sourceId) == null) delay(20)
        sources.get(sourceId) as NovelCatalogueSource
    }

    @Test
    fun installedPluginListsSearchesAndReads() = runBlocking {
        val manager = Injekt.get<NovelExtensionManager>()
        manager.refreshAvailablePlugins()
        val plugin = manager.availablePluginsFlow.value.single()
        assertEquals("Stub Novels", plugin.name)
        assertEquals(1_000_000, plugin.versionCode)

        manager.installPlugin(plugin)
        val source = awaitSource()

        val popular = source.getPopularNovels(1)
        assertEquals(listOf("The Lantern Road", "Salt and Starlight", "Quiet Engines"), popular.novels.map { it.title })
        assertTrue(popular.hasNextPage)
        assertEquals(emptyList<String>(), source.getPopularNovels(2).novels.map { it.title })
        assertEquals(listOf("Salt and Starlight"), source.getSearchNovels(1, "star", NovelFilterList()).novels.map { it.title })

        val details = source.getNovelDetails(popular.novels.first())
        assertEquals("Mira Holt", details.author)
        assertEquals(1, details.status)
        val chapters = source.getChapterList(details)
        assertEquals(listOf("Departure", "The Toll Bridge"), chapters.map { it.name })
        assertEquals("<p>The Lantern Road, chapter 2: The Toll Bridge.</p>", source.getChapterText(chapters[1]))
    }

    @Test
    fun scriptThatDiffersFromItsChecksumWaitsForTrust() = runBlocking {
        stub.tamper = true
        val manager = Injekt.get<NovelExtensionManager>()
        manager.refreshAvailablePlugins()
        manager.installPlugin(manager.availablePluginsFlow.value.single())

        val untrusted = manager.untrustedPluginsFlow.value.single()
        assertEquals("stubnovels", untrusted.id)
        assertTrue(manager.installedPluginsFlow.value.isEmpty())
        assertNull(Injekt.get<NovelSourceManager>().get(sourceId))

        manager.trustPlugin(untrusted)
        assertEquals("Stub Novels", awaitSource().name)
        assertTrue(manager.untrustedPluginsFlow.value.isEmpty())
    }
}
