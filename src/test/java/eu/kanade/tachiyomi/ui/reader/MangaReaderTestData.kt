/*
 * Shared fixture for the reader tests. StubImageMangaSource builds each chapter's page URLs on a
 * given image host. storeMangaRead registers that source in Injekt, writes a manga and its
 * chapters in one transaction, and puts the first chapter in history, so that History offers
 * Resume for it.
 */
package eu.kanade.tachiyomi.ui.reader

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter
import eu.kanade.tachiyomi.source.model.SManga
import eu.kanade.tachiyomi.source.model.UpdateStrategy
import kotlinx.coroutines.runBlocking
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.history.manga.repository.MangaHistoryRepository
import tachiyomi.domain.items.chapter.repository.ChapterRepository
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.addSingleton
import uy.kohesive.injekt.api.get
import java.util.Date

/** A manga source over an image host: every chapter has [pagesPerChapter] pages, `{chapter url}/{n}.png`. */
class StubImageMangaSource(private val imageBaseUrl: String, private val pagesPerChapter: Int = 3) : Source {
    /**
     * The chapter folders in the download tests use this same id, 77.
     */
    override val id = 77L
    override val name = "Stand-in manga"
    override suspend fun getMangaDetails(manga: SManga) = manga
    override suspend fun getChapterList(manga: SManga) = emptyList<SChapter>()
    /**
     * Page n's image URL is the base URL plus the chapter URL plus /n.png; for chapter /m/c1, page
     * 0 is {base}/m/c1/0.png.
     */
    override suspend fun getPageList(chapter: SChapter): List<Page> =
        (0 until pagesPerChapter).map { Page(it, "${chapter.url}/$it", "$imageBaseUrl${chapter.url}/$it.png") }
}

/** Installs [source] as the app's only manga source, stores a manga with [chapters] chapters, and reads the first one. */
fun storeMangaRead(source: Source, chapters: Int = 2): Pair<Long, List<Long>> = runBlocking {
    // Replaces the source manager, so get returns this source only for its own id and null for any
    // other key.
    Injekt.addSingleton<MangaSourceManager>(object : MangaSourceManager {
        override fun get(sourceKey: Long) = source.takeIf { it.id == sourceKey }
    })
    val mangaId = Injekt.get<MangaDatabaseHandler>().await(inTransaction = true) {
        mangasQueries.insert(
            source.id, "/m", null, null, null, "", null, "Stand-in Manga", 0, null, true, false, null, null, true,
            0, 0, 0, 0, UpdateStrategy.ALWAYS_UPDATE, 0, 0, -1.0,
        )
        val id = mangasQueries.selectLastInsertedRowId().executeAsOne()
        for (n in 1..chapters) {
            // The value (chapters − n) counts down, so with 2 chapters Chapter 1 gets 1 and
            // Chapter 2 gets 0.
            chaptersQueries.insert(id, "/m/c$n", "Chapter $n", null, false, false, 0, n.toDouble(), (chapters - n).toLong(), 0, 0, 0)
        }
        id
    }
    // Sorting by chapterNumber makes chapterIds[0] Chapter 1, whatever order the repository
    // returns.
    val chapterIds = Injekt.get<ChapterRepository>().getChapterByMangaId(mangaId).sortedBy { it.chapterNumber }.map { it.id }
    // Only the first chapter gets a history row.
    Injekt.get<MangaHistoryRepository>().upsertMangaHistory(chapterIds.first(), Date(), 0)
    mangaId to chapterIds
}
