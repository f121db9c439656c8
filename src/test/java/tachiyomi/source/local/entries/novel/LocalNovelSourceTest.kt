/*
 * Runs the local novel source over real files in its storage folder. Each visible folder is an
 * entry, its .txt and .html files are chapters, and description.txt supplies a trimmed
 * description.
 */
package tachiyomi.source.local.entries.novel

import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.novelsource.model.NovelFilterList
import eu.kanade.tachiyomi.novelsource.model.SNovel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.storage.service.StorageManager
import tachiyomi.source.local.io.novel.LocalNovelSourceFileSystem
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LocalNovelSourceTest {

    private val storage = StorageManager(ApplicationProvider.getApplicationContext())
    private val source = LocalNovelSource(LocalNovelSourceFileSystem(storage))

    @Test
    fun foldersAreEntriesAndTheirTextFilesChapters() = runBlocking {
        val dir = storage.getLocalNovelSourceDirectory()!!
        File(dir, "Moon Garden").apply {
            mkdirs()
            File(this, "02 Night.txt").writeText("Second.")
            File(this, "01 Dusk.html").writeText("<p>First.</p>")
            File(this, "description.txt").writeText(" Flowers. ")
            File(this, "notes.md").writeText("not a chapter")
        }
        File(dir, "Dragon Road").mkdirs()
        File(dir, ".hidden").mkdirs()

        // Entries are ordered by name. The empty Dragon Road folder is still listed, while the dot
        // folder is skipped.
        assertEquals(listOf("Dragon Road", "Moon Garden"), source.getPopularNovels(1).novels.map { it.title })
        assertEquals(listOf("Moon Garden"), source.getSearchNovels(1, "moon", NovelFilterList()).novels.map { it.title })

        val novel = SNovel.create().apply { url = "Moon Garden"; title = "Moon Garden" }
        assertEquals("Flowers.", source.getNovelDetails(novel).description)
        // notes.md and description.txt are not chapters, leaving only the two numbered files.
        val chapters = source.getChapterList(novel)
        // Newest (last by name) first, numbered in name order.
        assertEquals(listOf("02 Night" to 2f, "01 Dusk" to 1f), chapters.map { it.name to it.chapter_number })
        // The HTML chapter's text comes back unchanged, tags included.
        assertEquals("<p>First.</p>", source.getChapterText(chapters.last()))
    }
}
