package eu.kanade.tachiyomi.data.backup.restore.restorers

import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Date
import kotlin.math.max

/**
 * Restores novels into the library, merging with what is stored: a stored novel (same source and
 * url) takes the backup's details only when the backup's version is higher, chapters keep the
 * furthest progress of both sides, categories and excluded scanlators are added to the stored ones,
 * history keeps the later read time and the longer read duration.
 */
class NovelRestorer(
    private val handler: NovelDatabaseHandler = Injekt.get(),
    private val getNovelByUrlAndSourceId: GetNovelByUrlAndSourceId = Injekt.get(),
    private val chapterRepository: NovelChapterRepository = Injekt.get(),
    private val getNovelCategories: GetNovelCategories = Injekt.get(),
    private val historyRepository: NovelHistoryRepository = Injekt.get(),
) {

    private val novelRepository get() = getNovelByUrlAndSourceId.novelRepository

    /** Novels not stored yet come first, then the rest newest first. */
    suspend fun sortByNew(backupNovels: List<BackupNovel>): List<BackupNovel> {
        val urlsBySource = handler.awaitList { novelsQueries.getFavorites() }
            .groupBy({ it.source }, { it.url })
            .toMutableMap()
        return backupNovels
            .sortedWith(NovelSortByLastModifiedComparator())
            .sortedWith(NovelSortComparator(urlsBySource))
    }

    suspend fun restore(backupNovel: BackupNovel, backupCategories: List<BackupCategory>) {
        val novel = restoreNovel(backupNovel)
        restoreChapters(novel, backupNovel.chapters)
        restoreCategories(novel, backupNovel.categories, backupCategories)
        restoreHistory(novel, backupNovel.history)
        restoreExcludedScanlators(novel, backupNovel.excludedScanlators)
    }

    private suspend fun restoreNovel(backup: BackupNovel): Novel {
        val dbNovel = novelRepository.getNovelByUrlAndSourceId(backup.source, backup.url)
        if (dbNovel == null) {
            val novel = Novel.create().copy(
                source = backup.source,
                url = backup.url,
                title = backup.title,
                author = backup.author,
                description = backup.description,
                genre = backup.genre,
                status = backup.status.toLong(),
                thumbnailUrl = backup.thumbnailUrl,
                favorite = backup.favorite,
                dateAdded = backup.dateAdded,
                viewerFlags = (backup.viewerFlags ?: 0).toLong(),
                chapterFlags = backup.chapterFlags.toLong(),
                updateStrategy = backup.updateStrategy,
                lastModifiedAt = backup.lastModifiedAt,
                favoriteModifiedAt = backup.favoriteModifiedAt,
                version = backup.version,
                notes = backup.notes.orEmpty(),
            )
            val id = checkNotNull(novelRepository.insertNovel(novel)) { "Could not add ${backup.title}" }
            restoreMetadata(id, backup)
            return novel.copy(id = id)
        }
        if (backup.version > dbNovel.version) {
            novelRepository.updateNovel(
                NovelUpdate(
                    id = dbNovel.id,
                    favorite = dbNovel.favorite || backup.favorite,
                    title = backup.title,
                    author = backup.author,
                    description = backup.description,
                    genre = backup.genre,
                    status = backup.status.toLong(),
                    thumbnailUrl = backup.thumbnailUrl,
                    viewerFlags = backup.viewerFlags?.toLong(),
                    chapterFlags = backup.chapterFlags.toLong(),
                    updateStrategy = backup.updateStrategy,
                    version = backup.version,
                    notes = backup.notes ?: dbNovel.notes,
                ),
            )
            restoreMetadata(dbNovel.id, backup)
        } else if (backup.favorite && !dbNovel.favorite) {
            novelRepository.updateNovel(NovelUpdate(id = dbNovel.id, favorite = true, dateAdded = backup.dateAdded))
        }
        return dbNovel
    }

    private suspend fun restoreMetadata(novelId: Long, backup: BackupNovel) {
        if (backup.customTitle == null && backup.customAuthor == null && backup.customDescription == null &&
            backup.customGenre == null && backup.customStatus == null
        ) {
            return
        }
        novelRepository.updateNovelMetadata(
            novelId,
            backup.customTitle,
            backup.customAuthor,
            backup.customDescription,
            backup.customGenre,
            backup.customStatus,
        )
    }

    private suspend fun restoreChapters(novel: Novel, chapters: List<BackupChapter>) {
        if (chapters.isEmpty()) return
        val stored = chapterRepository.getChapterByNovelId(novel.id).associateBy { it.url }
        val updates = mutableListOf<NovelChapterUpdate>()
        val inserts = mutableListOf<BackupChapter>()
        chapters.forEach { chapter ->
            val dbChapter = stored[chapter.url]
            if (dbChapter == null) {
                inserts += chapter
                return@forEach
            }
            val read = dbChapter.read || chapter.read
            val bookmark = dbChapter.bookmark || chapter.bookmark
            val lastPageRead = max(dbChapter.lastPageRead, chapter.lastPageRead)
            if (read != dbChapter.read || bookmark != dbChapter.bookmark || lastPageRead != dbChapter.lastPageRead) {
                updates += NovelChapterUpdate(id = dbChapter.id, read = read, bookmark = bookmark, lastPageRead = lastPageRead)
            }
        }
        if (updates.isNotEmpty()) chapterRepository.updateAllChapters(updates)
        if (inserts.isNotEmpty()) {
            handler.await(inTransaction = true) {
                inserts.forEach {
                    novel_chaptersQueries.insert(
                        novel.id, it.url, it.name, it.scanlator, it.read, it.bookmark, it.lastPageRead,
                        it.chapterNumber.toDouble(), it.sourceOrder, it.dateFetch, it.dateUpload, null, it.version,
                    )
                }
            }
        }
    }

    /** The backup names categories by order; they are matched to stored categories by name. */
    private suspend fun restoreCategories(novel: Novel, orders: List<Long>, backupCategories: List<BackupCategory>) {
        if (orders.isEmpty()) return
        val stored = getNovelCategories.repository.getCategories()
        val ids = orders.mapNotNull { order ->
            val name = backupCategories.firstOrNull { it.order == order }?.name ?: return@mapNotNull null
            stored.firstOrNull { it.name == name }?.id
        }
        if (ids.isEmpty()) return
        val current = getNovelCategories.repository.getCategoriesByNovelId(novel.id).map { it.id }
        getNovelCategories.repository.setNovelCategories(novel.id, (current + ids).distinct())
    }

    private suspend fun restoreHistory(novel: Novel, history: List<BackupHistory>) {
        if (history.isEmpty()) return
        val chapters = chapterRepository.getChapterByNovelId(novel.id).associateBy { it.url }
        val stored = historyRepository.getHistoryByNovelId(novel.id).associateBy { it.chapterId }
        history.forEach { entry ->
            val chapter = chapters[entry.url] ?: return@forEach
            val dbHistory = stored[chapter.id]
            val readAt = max(entry.lastRead, dbHistory?.readAt?.time ?: 0L)
            // The upsert adds the duration to the stored one; only what the backup has beyond it is added.
            val extra = (entry.readDuration - (dbHistory?.readDuration ?: 0L)).coerceAtLeast(0L)
            historyRepository.upsertNovelHistory(chapter.id, Date(readAt), extra)
        }
    }

    private suspend fun restoreExcludedScanlators(novel: Novel, scanlators: List<String>) {
        if (scanlators.isEmpty()) return
        val existing = handler.awaitList { novel_excluded_scanlatorsQueries.getExcludedScanlatorsByNovelId(novel.id) }
        val toInsert = scanlators.filter { it !in existing }.distinct()
        if (toInsert.isEmpty()) return
        handler.await(inTransaction = true) {
            toInsert.forEach { novel_excluded_scanlatorsQueries.insert(novel.id, it) }
        }
    }
}
