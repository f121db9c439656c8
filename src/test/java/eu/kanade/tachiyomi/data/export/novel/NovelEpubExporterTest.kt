/*
 * Checks the EPUB export of one novel against a real download folder. One chapter's text is
 * written where the download manager keeps it, and the exporter is then run over lists that mix
 * that chapter with one that has no saved text. The first test reads the success report and the
 * written file; the second reads the failure reason for three setups.
 */
package eu.kanade.tachiyomi.data.export.novel

import androidx.test.core.app.ApplicationProvider
import eu.kanade.tachiyomi.data.download.novel.NovelDownloadManager
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.items.novelchapter.model.NovelChapter

@RunWith(RobolectricTestRunner::class)
class NovelEpubExporterTest {

    /**
     * Each test instance gets its own temporary root, so saved text never carries between tests.
     */
    private val root = Files.createTempDirectory("dl").toFile()
    private val downloads = NovelDownloadManager(root)
    private val exporter = NovelEpubExporter(ApplicationProvider.getApplicationContext(), downloads)
    private val novel = Novel.create().copy(id = 1, source = 5, title = "A/B: Tale")
    private val saved = NovelChapter.create().copy(id = 10, novelId = 1, name = "Saved", sourceOrder = 0)
    private val missing = NovelChapter.create().copy(id = 11, novelId = 1, name = "Missing", sourceOrder = 1)

    /**
     * Only the destination and the fail-on-missing switch vary; every other argument stays fixed.
     */
    private fun options(destination: String?, failOnMissing: Boolean = false) =
        NovelEpubExportOptions(true, null, null, destination, null, null, failOnMissing)

    /**
     * Runs before any test, so "saved" always has text on disk and "missing" never does. mkdirs is
     * needed because the chapter file's folder does not exist yet in the fresh root.
     */
    init {
        downloads.getChapterFile(novel, saved).apply { parentFile!!.mkdirs() }.writeText("<p>saved text</p>")
    }

    @Test
    fun downloadedOnlySkipsChaptersWithoutTextAndNamesThem() = runBlocking {
        val folder = Files.createTempDirectory("out").toFile()
        val result = exporter.export(novel, listOf(missing, saved), options(folder.path)) as NovelEpubExportResult.Success
        assertEquals(listOf("Missing"), result.report.skippedChapters)
        assertEquals(1, result.report.includedChapters)
        // The slash and colon in "A/B: Tale" each become an underscore: "A_B_ Tale.epub".
        assertTrue(File(folder, "A_B_ Tale.epub").isFile)
    }

    @Test
    fun missingChaptersFailWhenAskedAndAnUnusableFolderFails() = runBlocking {
        // Even with no destination given, the one missing chapter is enough to fail.
        val strict = exporter.export(novel, listOf(saved, missing), options(null, failOnMissing = true))
        assertEquals(NovelEpubExportFailure.MISSING_CHAPTERS, (strict as NovelEpubExportResult.Failure).reason)

        // A plain file stands where a folder is expected.
        val notAFolder = File.createTempFile("plain", ".txt")
        val blocked = exporter.export(novel, listOf(saved), options(notAFolder.path))
        assertEquals(NovelEpubExportFailure.DESTINATION_UNAVAILABLE, (blocked as NovelEpubExportResult.Failure).reason)

        // Its only chapter has no text, so nothing can be included.
        val none = exporter.export(novel, listOf(missing), options(null))
        assertEquals(NovelEpubExportFailure.NO_CHAPTERS, (none as NovelEpubExportResult.Failure).reason)
    }
}
