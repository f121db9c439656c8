/*
 * Runs SuggestionCoordinator against a local stub of the suggestion services. Two services list
 * related titles for "Omniscient Reader". The stub records every request and can be told to fail a
 * named service. The tests check the counts of sources asked and failed, whether the seed matched
 * a base title, the effect of turning a source off in the settings, and the answers kept in
 * SuggestionCache.
 */
package eu.kanade.tachiyomi.data.suggestions

import eu.kanade.tachiyomi.data.suggestions.sources.SuggestionMediaType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.SuggestionServicesStub
import tachiyomi.core.common.preference.PreferenceStore
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** A failing service only loses its own titles; an unknown title matches no base. */
@RunWith(RobolectricTestRunner::class)
class SuggestionCoordinatorTest {

    /**
     * Each add gives a service, the base title, its media type and the titles that service returns
     * for it.
     */
    private val services = SuggestionServicesStub()
        .add("anilist", "Omniscient Reader", "NOVEL", "Solo Leveling")
        .add("mangaupdates", "Omniscient Reader", "NOVEL", "The Novel's Extra", "Solo Leveling")
        .start()
        .install()

    @After
    fun tearDown() = services.stop()

    /**
     * Only the title varies between seeds built here.
     */
    private fun seed(title: String) = SuggestionSeed(SuggestionMediaType.NOVEL, title, listOf(title), null, null, emptyList())

    @Test
    fun aFailingServiceIsCountedAndTheOthersStillAnswer() = runBlocking {
        services.failing += "anilist"
        val result = SuggestionCoordinator().fetchSuggestions(seed("Omniscient Reader"))
        // AniList, MangaUpdates and NovelUpdates are asked for a novel; AniList fails.
        assertEquals(3, result.sourcesAttempted)
        assertEquals(1, result.sourcesFailed)
        // With AniList failing, the titles come only from MangaUpdates, in the order it lists
        // them.
        assertEquals(listOf("The Novel's Extra", "Solo Leveling"), result.items.map { it.title })
        assertTrue(result.matchedBase)

        val unknown = SuggestionCoordinator().fetchSuggestions(seed("No Such Book"))
        assertEquals(emptyList<SuggestionItem>(), unknown.items)
        assertEquals(false, unknown.matchedBase)
    }

    @Test
    fun aSourceTurnedOffInTheSettingsIsNotAsked() = runBlocking {
        // Switched off before the coordinator is built, so this fetch reads the switch as off.
        Injekt.get<PreferenceStore>().getBoolean("suggestions_use_novelupdates", true).set(false)
        val result = SuggestionCoordinator().fetchSuggestions(seed("Omniscient Reader"))
        // AniList and MangaUpdates only.
        assertEquals(2, result.sourcesAttempted)
    }

    @Test
    fun aServicesAnswerIsKeptUntilTheSeedIsInvalidated() = runBlocking {
        val seed = seed("Omniscient Reader").copy(author = "singNsong")
        val first = SuggestionCoordinator().fetchSuggestions(seed)
        // The request count after the first fetch is the baseline for both checks below.
        val asked = services.requests.size
        // The same seed again: every service's answer comes from the cache.
        assertEquals(first.items, SuggestionCoordinator().fetchSuggestions(seed).items)
        assertEquals(asked, services.requests.size)
        // Retry drops the kept answers: the services are asked again.
        SuggestionCache.invalidateForSeed(seed, null)
        // After invalidation, the same seed goes back to the services.
        SuggestionCoordinator().fetchSuggestions(seed)
        assertTrue(services.requests.size > asked)
    }
}
