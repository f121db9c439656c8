/*
 * Checks resolveNovelEntryWebUrl against two kinds of source: a NovelJsSource built from an
 * installed plugin record, and a bare NovelSource with no site. For the plugin, a relative path is
 * joined to its site. For the bare source, an absolute URL comes back unchanged and a relative one
 * gives null.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.extension.novel.runtime.NovelJsSource
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Test
import tachiyomi.domain.extension.novel.model.NovelPlugin

/** The title's WebView address: a plugin's path opens at the plugin's site; a path of another source has none. */
class NovelEntryWebUrlTest {

    private val plugin = NovelJsSource(
        NovelPlugin.Installed("shelf", "Shelf", "https://shelf.example", "en", 1, "1", "", null, null, null, false, "", "", null),
        Json,
    ) { error("no runtime needed") }

    private val plain = object : NovelSource {
        override val id = 3L
        override val name = "Plain"
        override suspend fun getChapterText(chapter: SNovelChapter) = ""
    }

    @Test
    fun pathsResolveAgainstThePluginsSite() = runBlocking {
        assertEquals("https://shelf.example/novel/tide", resolveNovelEntryWebUrl("/novel/tide", plugin))
        // An absolute URL needs no site, so even the bare source returns it as it is.
        assertEquals("https://other.example/x", resolveNovelEntryWebUrl("https://other.example/x", plain))
        assertEquals(null, resolveNovelEntryWebUrl("/novel/tide", plain))
    }
}
