/*
 * Tests call MigrateNovelDialogScreenModel.migrateNovel directly on the Robolectric database,
 * without any screen. Each test seeds two novels through NovelRepository, chapters through
 * NovelDatabaseHandler and a category through a raw SQLite connection on novels.db. It then reads
 * the results back through the domain repositories. The first test copies with replace false and
 * no sources installed. The second moves with replace true, using a TestNovelSourceManager whose
 * sources cannot list chapters.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration

import android.app.Application
import android.database.sqlite.SQLiteDatabase
import androidx.test.core.app.ApplicationProvider
import com.tadami.aurora.TestNovelSourceManager
import eu.kanade.tachiyomi.novelsource.NovelSource
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter
import eu.kanade.tachiyomi.ui.browse.novel.migration.search.MigrateNovelDialogScreenModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.interactor.SetNovelCategories
import tachiyomi.domain.category.novel.repository.NovelCategoryRepository
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Copying keeps the old title in the library (read state up to the last read chapter and the categories go along); a failed chapter fetch does not stop a migration. */
@RunWith(RobolectricTestRunner::class)
class MigrateNovelDialogScreenModelTest {

    @Test
    fun copyKeepsTheOldTitleAndCarriesReadStateAndCategories() = runBlocking {
        val novels = Injekt.get<NovelRepository>()
        val handler = Injekt.get<NovelDatabaseHandler>()
        // No source is installed for either: the target's stored chapters are all there is.
        val old = novels.insertNovel(Novel.create().copy(source = 1, url = "/old", title = "Old", favorite = true, chapterFlags = 4))!!
        val new = novels.insertNovel(Novel.create().copy(source = 2, url = "/new", title = "New"))!!
        handler.await {
            novel_chaptersQueries.insert(old, "/old/1", "1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
            // The old novel has chapters 1.0 and 3.0, and only 3.0 is marked read, which makes it
            // the last read chapter.
            novel_chaptersQueries.insert(old, "/old/3", "3", null, true, false, 0, 3.0, 2, 0, 0, null, 1)
            // The target gets chapters 1.0, 2.0, 4.0 and -1.0, with urls /new/0 to /new/3 and the
            // list index as the order value.
            listOf(1.0, 2.0, 4.0, -1.0).forEachIndexed { i, n ->
                novel_chaptersQueries.insert(new, "/new/$i", "c$i", null, false, false, 0, n, i.toLong(), 0, 0, null, 1)
            }
        }
        val path = ApplicationProvider.getApplicationContext<Application>().getDatabasePath("novels.db").path
        // The category row is written with raw SQL on the novels.db file, then found again by name
        // to get its id.
        SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READWRITE).use {
            it.execSQL("INSERT INTO novel_categories(name, sort, flags) VALUES ('Reading', 1, 0)")
        }
        val category = Injekt.get<NovelCategoryRepository>().getCategories().first { it.name == "Reading" }.id
        Injekt.get<SetNovelCategories>().await(old, listOf(category))

        // replace = false is the copy case.
        MigrateNovelDialogScreenModel().migrateNovel(novels.getNovelById(old), novels.getNovelById(new), replace = false)

        assertTrue(novels.getNovelById(old).favorite)
        val moved = novels.getNovelById(new)
        assertTrue(moved.favorite)
        assertEquals(4L, moved.chapterFlags)
        // Everything up to chapter 3 counts as read; unnumbered and later chapters stay unread.
        val read = Injekt.get<NovelChapterRepository>().getChapterByNovelId(new).associate { it.chapterNumber to it.read }
        // With 3.0 as the last read chapter, 1.0 and 2.0 are at or below it, while 4.0 lies past
        // it and -1.0 carries no number.
        assertEquals(mapOf(1.0 to true, 2.0 to true, 4.0 to false, -1.0 to false), read)
        // The old novel's category is set on the target.
        assertEquals(listOf(category), Injekt.get<NovelCategoryRepository>().getCategoriesByNovelId(new).map { it.id })
    }

    @Test
    fun migrateGoesOnWhenTheTargetsChapterListFails() = runBlocking {
        val novels = Injekt.get<NovelRepository>()
        // A dateAdded of 42 lets the test see that the target takes over the old novel's date
        // added.
        val old = novels.insertNovel(Novel.create().copy(source = 1, url = "/a", title = "A", favorite = true, dateAdded = 42))!!
        val new = novels.insertNovel(Novel.create().copy(source = 2, url = "/b", title = "A"))!!
        // The target's source gives no chapter list: the fetch throws.
        val sources = TestNovelSourceManager { id ->
            object : NovelSource {
                // Only id, name and getChapterText are overridden, and the lambda builds such a
                // source for whatever id the manager is asked for.
                override val id = id
                override val name = "No chapters"
                override suspend fun getChapterText(chapter: SNovelChapter) = ""
            }
        }

        // replace = true moves the novel. The old one leaves the library and the target becomes a
        // favorite with a date added of 42, even though the chapter step failed.
        MigrateNovelDialogScreenModel(sourceManager = sources)
            .migrateNovel(novels.getNovelById(old), novels.getNovelById(new), replace = true)

        assertFalse(novels.getNovelById(old).favorite)
        val moved = novels.getNovelById(new)
        assertTrue(moved.favorite)
        assertEquals(42L, moved.dateAdded)
    }
}
