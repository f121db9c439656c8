/*
 * Checks three backup rules against the Injekt repositories. A sister-app-compatible export is
 * decoded from the same gzip protobuf bytes with both the Mihon schema and the app's own schema.
 * NovelRestorer replaces a stored novel's details only from a backup with a higher version, and
 * merges chapter history by keeping the later read time and the longer duration.
 */
package eu.kanade.tachiyomi.data.backup

import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.App
import eu.kanade.tachiyomi.data.backup.create.BackupCreator
import eu.kanade.tachiyomi.data.backup.create.BackupOptions
import eu.kanade.tachiyomi.data.backup.models.Backup
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import eu.kanade.tachiyomi.data.backup.models.MihonBackup
import eu.kanade.tachiyomi.data.backup.restore.restorers.NovelRestorer
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.protobuf.ProtoBuf
import okio.buffer
import okio.gzip
import okio.source
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.io.File
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class BackupRulesTest {

    private val app = ApplicationProvider.getApplicationContext<App>()
    /**
     * This is a getter, so the repository is looked up from Injekt on each use rather than when
     * the test instance is built.
     */
    private val novels get() = Injekt.get<NovelRepository>()

    @Test
    fun sisterAppExportWritesNovelsAsMangaAndNoNovelSection() = runBlocking {
        novels.insertNovel(Novel.create().copy(source = 3, url = "/n", title = "Solo Novel", favorite = true))
        val file = File(app.cacheDir, "compat.tachibk")
        BackupCreator(app, isAutoBackup = false).backup(Uri.fromFile(file), BackupOptions(sisterAppCompatible = true))

        // The file is protobuf inside gzip, and the same bytes are decoded twice below, once with
        // each schema.
        val bytes = file.source().gzip().buffer().use { it.readByteArray() }
        val manga = ProtoBuf.decodeFromByteArray(MihonBackup.serializer(), bytes).backupManga.single()
        // Under the Mihon schema the novel appears as the only manga, with empty notes.
        assertEquals("Solo Novel" to "", manga.title to manga.notes)
        // Under the app's own schema the novel section is empty.
        assertEquals(emptyList<BackupNovel>(), ProtoBuf.decodeFromByteArray(Backup.serializer(), bytes).backupNovel)
    }

    @Test
    fun storedNovelTakesTheBackupDetailsOnlyFromANewerVersion() = runBlocking {
        val id = novels.insertNovel(Novel.create().copy(source = 3, url = "/v", title = "Stored", favorite = true, version = 5, notes = "mine"))!!
        val restorer = NovelRestorer()

        // Backup version 4 is below the stored 5, so the title and notes stay as stored.
        restorer.restore(BackupNovel(source = 3, url = "/v", title = "Older backup", version = 4, notes = "theirs"), emptyList())
        assertEquals("Stored" to "mine", novels.getNovelById(id).let { it.title to it.notes })

        // A newer backup without notes keeps the stored ones.
        restorer.restore(BackupNovel(source = 3, url = "/v", title = "Newer backup", version = 9), emptyList())
        assertEquals("Newer backup" to "mine", novels.getNovelById(id).let { it.title to it.notes })
    }

    @Test
    fun restoredHistoryKeepsTheLaterReadAndTheLongerDuration() = runBlocking {
        val id = novels.insertNovel(Novel.create().copy(source = 3, url = "/h", title = "Read", favorite = true))!!
        Injekt.get<NovelDatabaseHandler>().await {
            // The chapter is inserted directly so its URL "/h1" matches the backup's chapter,
            // which the history entry refers to by URL.
            novel_chaptersQueries.insert(id, "/h1", "Chapter 1", null, false, false, 0, 1.0, 0, 0, 0, null, 1)
        }
        val chapterId = Injekt.get<NovelChapterRepository>().getChapterByNovelId(id).single().id
        val history = Injekt.get<NovelHistoryRepository>()
        // The stored history reads at 1000 ms with duration 100.
        history.upsertNovelHistory(chapterId, Date(1_000), 100)
        val backup = { lastRead: Long, duration: Long ->
            BackupNovel(source = 3, url = "/h", title = "Read", chapters = listOf(BackupChapter("/h1", "Chapter 1")), history = listOf(BackupHistory("/h1", lastRead, duration)))
        }

        // The backup's later read (5000) and longer duration (250) both replace the stored values.
        NovelRestorer().restore(backup(5_000, 250), emptyList())
        assertEquals(5_000L to 250L, history.getHistoryByNovelId(id).single().let { it.readAt!!.time to it.readDuration })

        // Both values are now smaller than the stored ones, so the history stays at 5000 and 250.
        NovelRestorer().restore(backup(10, 50), emptyList())
        assertEquals(5_000L to 250L, history.getHistoryByNovelId(id).single().let { it.readAt!!.time to it.readDuration })
    }
}
