package eu.kanade.tachiyomi.data.backup.restore.restorers

import app.cash.sqldelight.Query
import eu.kanade.tachiyomi.data.backup.models.BackupCategory
import eu.kanade.tachiyomi.data.backup.models.BackupChapter
import eu.kanade.tachiyomi.data.backup.models.BackupHistory
import eu.kanade.tachiyomi.data.backup.models.BackupNovel
import galvera.Novel_chapters
import galvera.Novel_history
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.category.novel.interactor.GetNovelCategories
import tachiyomi.domain.entries.novel.interactor.GetNovelByUrlAndSourceId
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.history.novel.model.NovelHistory
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.repository.NovelChapterRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.util.Date
import kotlin.math.max

/**
 * Restores novels into the library through the first commit's [restoreNovelWithDetails], merging
 * with what is stored: a stored novel (same source and url) takes the backup's details only when
 * the backup's version is higher, chapters keep the furthest progress of both sides, categories and
 * excluded scanlators are added to the stored ones, history keeps the later read time and the
 * longer read duration.
 */
class NovelRestorer(
    private val handler: NovelDatabaseHandler = Injekt.get(),
    internal val getNovelByUrlAndSourceId: GetNovelByUrlAndSourceId = Injekt.get(),
    private val chapterRepository: NovelChapterRepository = Injekt.get(),
    private val getNovelCategories: GetNovelCategories = Injekt.get(),
) {

    /** Novels not stored yet come first, then the rest newest first. */
    @Suppress("UNCHECKED_CAST")
    suspend fun sortByNew(backupNovels: List<BackupNovel>): List<BackupNovel> {
        val urlsBySource = handler.awaitList { SortByNewUrlsBySourceQuery()(this) as Query<Pair<Long, String>> }
            .groupBy({ it.first }, { it.second })
            .toMutableMap()
        return backupNovels
            .sortedWith(NovelSortByLastModifiedComparator())
            .sortedWith(NovelSortComparator(urlsBySource))
    }

    suspend fun restore(backupNovel: BackupNovel, backupCategories: List<BackupCategory>) {
        restoreNovelWithDetails(backupNovel, backupCategories)
    }

    /** Stores a novel that was not in the database; it comes back with its new id. */
    internal suspend fun restoreNewNovel(novel: Novel): Novel =
        novel.copy(id = handler.await(inTransaction = true) { insertNovel(novel) })

    internal suspend fun updateNovel(novel: Novel): Novel {
        handler.await(inTransaction = true) { UpdateNovelAction(novel)(this) }
        return novel
    }

    /** The restored details may be older than the source's: the title screen fetches them again. */
    internal fun markForSourceReinit(novel: Novel): Novel = novel.copy(initialized = false)

    /**
     * [older] with the details of [newer] (the side with the higher version). What only the
     * database knows (last update, cover change, pin) is kept from whichever side has it.
     */
    internal fun copyFrom(older: Novel, newer: Novel): Novel = older.copy(
        favorite = older.favorite || newer.favorite,
        title = newer.title,
        author = newer.author,
        description = newer.description,
        genre = newer.genre,
        status = newer.status,
        thumbnailUrl = newer.thumbnailUrl,
        viewerFlags = newer.viewerFlags,
        chapterFlags = newer.chapterFlags,
        updateStrategy = newer.updateStrategy,
        customTitle = newer.customTitle,
        customAuthor = newer.customAuthor,
        customDescription = newer.customDescription,
        customGenre = newer.customGenre,
        customStatus = newer.customStatus,
        version = newer.version,
        lastUpdate = max(older.lastUpdate, newer.lastUpdate),
        coverLastModified = max(older.coverLastModified, newer.coverLastModified),
        pinned = older.pinned || newer.pinned,
    )

    internal suspend fun restoreNovelDetails(
        novel: Novel,
        chapters: List<BackupChapter>,
        categories: List<Long>,
        backupCategories: List<BackupCategory>?,
        history: List<BackupHistory>,
        excludedScanlators: List<String>,
    ): Novel {
        restoreChapters(novel, chapters)
        restoreCategories(novel, categories, backupCategories.orEmpty())
        restoreHistory(history)
        restoreExcludedScanlators(novel, excludedScanlators)
        return novel
    }

    private suspend fun restoreChapters(novel: Novel, chapters: List<BackupChapter>) {
        if (chapters.isEmpty()) return
        val stored = chapterRepository.getChapterByNovelId(novel.id).associateBy { it.url }
        val updates = mutableListOf<NovelChapter>()
        val inserts = mutableListOf<NovelChapter>()
        chapters.forEach { chapter ->
            val dbChapter = stored[chapter.url]
            if (dbChapter == null) {
                inserts += NovelChapter.create().copy(
                    novelId = novel.id,
                    url = chapter.url,
                    name = chapter.name,
                    scanlator = chapter.scanlator,
                    read = chapter.read,
                    bookmark = chapter.bookmark,
                    lastPageRead = chapter.lastPageRead,
                    chapterNumber = chapter.chapterNumber.toDouble(),
                    sourceOrder = chapter.sourceOrder,
                    dateFetch = chapter.dateFetch,
                    dateUpload = chapter.dateUpload,
                    version = chapter.version,
                )
                return@forEach
            }
            val merged = dbChapter.copy(
                read = dbChapter.read || chapter.read,
                bookmark = dbChapter.bookmark || chapter.bookmark,
                lastPageRead = max(dbChapter.lastPageRead, chapter.lastPageRead),
            )
            if (merged != dbChapter) updates += merged
        }
        if (updates.isNotEmpty()) handler.await(inTransaction = true) { UpdateExistingChaptersAction(updates)(this) }
        if (inserts.isNotEmpty()) handler.await(inTransaction = true) { insertNewChapters(inserts) }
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
        handler.await(inTransaction = true) { updateNovelCategories(novel, ArrayList<Number>((current + ids).distinct())) }
    }

    @Suppress("UNCHECKED_CAST")
    private suspend fun restoreHistory(history: List<BackupHistory>) {
        val toUpdate = history.mapNotNull { entry ->
            val chapter = handler.awaitOneOrNull { RestoreHistoryChapterQuery(entry)(this) as Query<Novel_chapters> }
                ?: return@mapNotNull null
            val dbHistory = handler.awaitOneOrNull { RestoreHistoryDbHistoryQuery(entry)(this) as Query<Novel_history> }
            val readAt = max(entry.lastRead, dbHistory?.last_read?.time ?: 0L)
            // The upsert adds the duration to the stored one; only what the backup has beyond it is added.
            val extra = (entry.readDuration - (dbHistory?.time_read ?: 0L)).coerceAtLeast(0L)
            NovelHistory(id = dbHistory?._id ?: 0L, chapterId = chapter._id, readAt = Date(readAt), readDuration = extra)
        }
        if (toUpdate.isNotEmpty()) handler.await(inTransaction = true) { upsertHistory(toUpdate) }
    }

    private suspend fun restoreExcludedScanlators(novel: Novel, scanlators: List<String>) {
        if (scanlators.isEmpty()) return
        val existing = handler.awaitList { getExistingExcludedScanlators(novel) }
        val toInsert = ArrayList(scanlators.filter { it !in existing }.distinct())
        if (toInsert.isEmpty()) return
        handler.await(inTransaction = true) { insertExcludedScanlators(toInsert, novel) }
    }
}
