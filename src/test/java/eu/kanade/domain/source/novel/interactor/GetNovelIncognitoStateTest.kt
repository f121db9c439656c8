/*
 * Runs GetNovelIncognitoState over an in-memory preference store. One novel source carries a
 * plugin id equal to the id of an entry parsed from a repo index JSON array. That entry is put
 * into a test extension manager as an available plugin. The test then switches the incognito
 * policy and the global incognito preference. After each switch it asserts the state for that
 * source and for an id the manager has no source for.
 */
package eu.kanade.domain.source.novel.interactor

import com.tadami.aurora.TestNovelExtensionManager
import eu.kanade.domain.base.BasePreferences
import eu.kanade.domain.source.model.IncognitoPolicy
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.extension.novel.repo.NovelPluginRepoParser
import eu.kanade.tachiyomi.extension.novel.runtime.NovelPluginIdentitySource
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import tachiyomi.core.common.preference.InMemoryPreferenceStore
import tachiyomi.domain.extension.novel.model.NovelPlugin

/** The NSFW policy takes a source's NSFW mark from its plugin's repo index entry; the global switch wins. */
@RunWith(RobolectricTestRunner::class)
class GetNovelIncognitoStateTest {

    private val store = InMemoryPreferenceStore()
    /**
     * Implementing NovelPluginIdentitySource lets the source expose pluginId "lewd". That is the
     * same id as the repo entry, which is how the policy can link the two.
     */
    private val source = object : NovelSource, NovelPluginIdentitySource {
        override val id = 7L
        override val name = "Lewd novels"
        override val lang = "en"
        override val pluginId = "lewd"
        override val isKotlinExtension = false
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    @Test
    fun nsfwPolicyGlobalSwitchAndSourcesOfNoPlugin() {
        // ignoreUnknownKeys lets the parser skip fields it has no property for. single() fails the
        // test unless the array yields exactly one entry.
        val entry = NovelPluginRepoParser(Json { ignoreUnknownKeys = true })
            .parse("""[{"id":"lewd","name":"Lewd novels","url":"https://repo/lewd.js","nsfw":"1"}]""").single()
        val extensions = TestNovelExtensionManager(source).apply {
            // The parsed entry's id, name, url and nsfw value go into the plugin; the remaining
            // constructor arguments are fixed values.
            availablePluginsFlow.value = listOf(
                NovelPlugin.Available(
                    entry.id, entry.name, "", "en", 1, entry.url, null, null, null, false, "", "repo", "repo", entry.nsfw,
                ),
            )
        }
        val base = BasePreferences(RuntimeEnvironment.getApplication(), store)
        val sourcePreferences = SourcePreferences(store)
        val interactor = GetNovelIncognitoState(base, sourcePreferences, extensions)

        // Under the default policy the source is not incognito, even though its entry carries the
        // nsfw mark.
        assertEquals(false, interactor.await(source.id))
        sourcePreferences.incognitoPolicy().set(IncognitoPolicy.NSFW_AUTO)
        assertEquals(true, interactor.await(source.id))
        // Id 99 has no source, so NSFW_AUTO leaves it false. Only the global incognito mode, set
        // next, turns it true.
        assertEquals(false, interactor.await(99L))
        base.incognitoMode().set(true)
        assertEquals(true, interactor.await(99L))
    }
}
