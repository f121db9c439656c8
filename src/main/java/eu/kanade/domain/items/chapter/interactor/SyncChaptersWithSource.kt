/*
 * Each source chapter is first sorted by url into a new row, an update or no change. Stored
 * chapters the source no longer lists are found after that, and the repository is written only
 * once all three lists are built.
 */
package eu.kanade.domain.items.chapter.interactor

import eu.kanade.tachiyomi.source.Source
import eu.kanade.tachiyomi.source.model.SChapter
import java.time.Instant
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter
import tachiyomi.domain.items.chapter.model.ChapterUpdate
import tachiyomi.domain.items.chapter.repository.ChapterRepository

/**
 * Brings the stored chapters of a manga in line with the source's list (matched by url): new ones
 * are added unread, listed ones take the source's name, number, scanlator and order (the user's
 * read, bookmark and progress stay), and those the source no longer lists are removed.
 */
class SyncChaptersWithSource(
    private val chapterRepository: ChapterRepository,
) {

    /** @return the chapters added. */
    suspend fun await(rawSourceChapters: List<SChapter>, manga: Manga, source: Source): List<Chapter> {
        // An empty list throws IllegalArgumentException here; without this check, every stored
        // chapter would land in the removal list below.
        require(rawSourceChapters.isNotEmpty()) { "No chapters found" }
        // Of repeated urls the first entry stays, and the index after this step becomes the source
        // order: urls a, b, a, c give a=0, b=1, c=2.
        val sourceChapters = rawSourceChapters.distinctBy { it.url }
        val dbChapters = chapterRepository.getChapterByMangaId(manga.id).associateBy { it.url }
        // Taken once for the whole call, so every chapter added together shares this fetch date.
        val now = Instant.now().toEpochMilli()

        val toAdd = mutableListOf<Chapter>()
        val toUpdate = mutableListOf<ChapterUpdate>()
        sourceChapters.forEachIndexed { index, sChapter ->
            val number = sChapter.chapter_number.toDouble()
            val dbChapter = dbChapters[sChapter.url]
            // A stored chapter is rewritten only when a field the source owns differs, so an
            // unchanged list queues no updates.
            if (dbChapter == null) {
                toAdd += Chapter(
                    id = -1, mangaId = manga.id, url = sChapter.url, name = sChapter.name, read = false,
                    bookmark = false, lastPageRead = 0, chapterNumber = number, scanlator = sChapter.scanlator,
                    sourceOrder = index.toLong(), dateFetch = now, dateUpload = sChapter.date_upload,
                )
            } else if (dbChapter.name != sChapter.name || dbChapter.chapterNumber != number ||
                dbChapter.scanlator != sChapter.scanlator || dbChapter.sourceOrder != index.toLong() ||
                dbChapter.dateUpload != sChapter.date_upload
            ) {
                toUpdate += ChapterUpdate(
                    id = dbChapter.id, name = sChapter.name, chapterNumber = number,
                    scanlator = sChapter.scanlator, sourceOrder = index.toLong(), dateUpload = sChapter.date_upload,
                )
            }
        }
        val sourceUrls = sourceChapters.mapTo(HashSet()) { it.url }
        val toRemove = dbChapters.values.filter { it.url !in sourceUrls }.map { it.id }

        // Each write is skipped when its list is empty, so a call that changes nothing makes no
        // repository call.
        if (toRemove.isNotEmpty()) chapterRepository.removeChaptersWithIds(toRemove)
        if (toUpdate.isNotEmpty()) chapterRepository.updateAll(toUpdate)
        if (toAdd.isNotEmpty()) chapterRepository.addAll(toAdd)
        // The returned chapters are the ones built above and still carry id -1, because the result
        // of addAll is not read back.
        return toAdd
    }
}
