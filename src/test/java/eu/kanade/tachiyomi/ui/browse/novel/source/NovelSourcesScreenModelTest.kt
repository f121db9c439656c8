/*
 * Tests NovelSourcesScreenModel.buildItems as a plain function, with no Android runner. The
 * function turns sources, together with the enabled languages and the disabled and pinned sets of
 * id strings, into a flat list of headers and items.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source

import eu.kanade.presentation.browse.novel.NovelSourceUiModel
import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.NovelsPage
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import org.junit.Assert.assertEquals
import org.junit.Test

class NovelSourcesScreenModelTest {

    /**
     * A fake catalogue source that carries only an id, a name and a language, and returns empty
     * pages.
     */
    private fun source(id: Long, name: String, lang: String) = object : NovelCatalogueSource {
        override val id = id
        override val name = name
        override val lang = lang
        override val supportsLatest = false
        override suspend fun getPopularNovels(page: Int) = NovelsPage(emptyList(), false)
        override suspend fun getLatestUpdates(page: Int) = NovelsPage(emptyList(), false)
        override suspend fun getSearchNovels(page: Int, query: String, filters: NovelFilterList) = NovelsPage(emptyList(), false)
        override fun getFilterList() = NovelFilterList()
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    @Test
    fun pinnedFirstThenEnabledLanguagesWithoutDisabledSources() {
        val items = NovelSourcesScreenModel.buildItems(
            sources = listOf(
                source(0L, "Local source", "other"),
                source(1L, "beta", "en"),
                source(2L, "Russian", "ru"),
                source(3L, "Hidden", "en"),
                source(4L, "Alpha", "en"),
            ),
            enabledLanguages = setOf("en"),
            disabledSources = setOf("3"),
            pinnedSources = setOf("1"),
        )
        val shown = items.map {
            when (it) {
                is NovelSourceUiModel.Header -> "[${it.language}]"
                is NovelSourceUiModel.Item -> it.source.name + if (it.source.pinned) "*" else ""
            }
        }
        // Beta (id 1) is pinned, so it leads under [pinned] and shows again in [en], marked with *
        // both times. Hidden (id 3) is disabled and Russian's ru is not enabled, so both are
        // dropped. Local source stays under [other] even though other is not an enabled language.
        // Alpha comes before beta.
        assertEquals(listOf("[pinned]", "beta*", "[en]", "Alpha", "beta*", "[other]", "Local source"), shown)
    }
}
