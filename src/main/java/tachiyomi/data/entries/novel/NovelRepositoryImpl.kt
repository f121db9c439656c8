/*
 * Reads and writes novel rows through the handler's generated queries. Each novels row is
 * converted with toNovel and each novellibraryView row with toLibraryNovel, for single reads,
 * favourites, the library and their Flow forms. All three updating methods go through write, which
 * runs its block in one transaction and turns any exception into a logged false. The per-row
 * update statement lives in the private update extension, so the single and bulk updates share it.
 */
package tachiyomi.data.entries.novel

import galvera.Novels
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.handlers.novel.NovelDatabaseHandler
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.novel.data.NovelDatabase
import view.NovellibraryView

/**
 * [NovelRepository] over the novels table and novellibraryView. The event bus comes from the
 * DI registration.
 */
class NovelRepositoryImpl(
    private val handler: NovelDatabaseHandler,
    private val eventBus: AchievementEventBus,
) : NovelRepository {

    /**
     * The generated query returns the Novels row type, which toNovel converts after the await.
     */
    override suspend fun getNovelById(id: Long): Novel =
        handler.awaitOne { novelsQueries.getNovelById(id) }.toNovel()

    /**
     * Each emitted row is converted with toNovel.
     */
    override suspend fun getNovelByIdAsFlow(id: Long): Flow<Novel> =
        handler.subscribeToOne { novelsQueries.getNovelById(id) }.map { it.toNovel() }

    /**
     * The parameters arrive as source then url, but the query takes url first, so they are swapped
     * here.
     */
    override suspend fun getNovelByUrlAndSourceId(source: Long, url: String): Novel? =
        handler.awaitOneOrNull { novelsQueries.getNovelByUrlAndSource(url, source) }?.toNovel()

    /**
     * A one-shot read of all favourites; getNovelFavoritesBySourceId below is a Flow narrowed to
     * one source.
     */
    override suspend fun getNovelFavorites(): List<Novel> =
        handler.awaitList { novelsQueries.getFavorites() }.map { it.toNovel() }

    override fun getNovelFavoritesBySourceId(sourceId: Long): Flow<List<Novel>> =
        handler.subscribeToList { novelsQueries.getFavoriteBySourceId(sourceId) }.map { rows -> rows.map { it.toNovel() } }

    /**
     * A one-shot read of the library view; getLibraryNovelAsFlow runs the same query as a Flow.
     */
    override suspend fun getLibraryNovel(): List<LibraryNovel> =
        handler.awaitList { novellibraryViewQueries.novellibrary() }.map { it.toLibraryNovel() }

    override fun getLibraryNovelAsFlow(): Flow<List<LibraryNovel>> =
        handler.subscribeToList { novellibraryViewQueries.novellibrary() }.map { rows -> rows.map { it.toLibraryNovel() } }

    /** The insert and the row-id read share one transaction, so the id is this insert's. */
    override suspend fun insertNovel(novel: Novel): Long? = handler.await(inTransaction = true) {
        // Unlike the anime and manga inserts, the update times, the viewer and chapter flags,
        // coverLastModified, version and pinned are all taken from the Novel itself.
        // calculateInterval is widened to Long.
        novelsQueries.insert(
            source = novel.source,
            url = novel.url,
            author = novel.author,
            description = novel.description,
            notes = novel.notes,
            genre = novel.genre,
            title = novel.title,
            status = novel.status,
            thumbnailUrl = novel.thumbnailUrl,
            favorite = novel.favorite,
            lastUpdate = novel.lastUpdate,
            nextUpdate = novel.nextUpdate,
            initialized = novel.initialized,
            viewerFlags = novel.viewerFlags,
            chapterFlags = novel.chapterFlags,
            coverLastModified = novel.coverLastModified,
            dateAdded = novel.dateAdded,
            updateStrategy = novel.updateStrategy,
            calculateInterval = novel.calculateInterval.toLong(),
            version = novel.version,
            pinned = novel.pinned,
        )
        novelsQueries.selectLastInsertedRowId().executeAsOneOrNull()
    }

    /**
     * A single update still runs through write, so it is in a transaction and reports failure as
     * false.
     */
    override suspend fun updateNovel(update: NovelUpdate): Boolean = write {
        update(update)
    }

    /**
     * All updates share one transaction, so if any of them throws, the rollback undoes the earlier
     * ones in the list and the call returns false. An empty list writes nothing and returns true.
     */
    override suspend fun updateAllNovel(novelUpdates: List<NovelUpdate>): Boolean = write {
        novelUpdates.forEach { update(it) }
    }

    override suspend fun updateNovelMetadata(
        novelId: Long,
        customTitle: String?,
        customAuthor: String?,
        customDescription: String?,
        customGenre: List<String>?,
        customStatus: Long?,
    ): Boolean = write {
        // Passes the five custom values and novelId to updateMetadata, all inside write's
        // transaction.
        novelsQueries.updateMetadata(customTitle, customAuthor, customDescription, customGenre, customStatus, novelId)
    }

    /** A failed write is logged and reported as false. */
    private suspend fun write(block: NovelDatabase.() -> Unit): Boolean = try {
        // block runs with the NovelDatabase as receiver, which is how the update extension and the
        // queries are reached inside it.
        handler.await(inTransaction = true) { block() }
        true
    } catch (e: Exception) {
        // Any Exception from the transaction is logged at error level and not rethrown.
        logcat(LogPriority.ERROR) { e.asLog() }
        false
    }

    /**
     * Shared by updateNovel and updateAllNovel; it needs the NovelDatabase receiver, so it is
     * called inside write's block.
     */
    private fun NovelDatabase.update(value: NovelUpdate) {
        // source is always null and isSyncing always 0, calculateInterval is widened to Long, and
        // the row is chosen by value.id.
        novelsQueries.update(
            source = null,
            url = value.url,
            author = value.author,
            description = value.description,
            notes = value.notes,
            genre = value.genre,
            title = value.title,
            status = value.status,
            thumbnailUrl = value.thumbnailUrl,
            favorite = value.favorite,
            lastUpdate = value.lastUpdate,
            nextUpdate = value.nextUpdate,
            initialized = value.initialized,
            viewer = value.viewerFlags,
            chapterFlags = value.chapterFlags,
            coverLastModified = value.coverLastModified,
            dateAdded = value.dateAdded,
            updateStrategy = value.updateStrategy,
            calculateInterval = value.calculateInterval?.toLong(),
            version = value.version,
            isSyncing = 0,
            pinned = value.pinned,
            novelId = value.id,
        )
    }

    /**
     * The nested novel row goes through toNovel; the remaining fields copy the view's counts and
     * times.
     */
    private fun NovellibraryView.toLibraryNovel() = LibraryNovel(
        novel = novel.toNovel(),
        category = category,
        totalChapters = totalCount,
        readCount = readCount,
        bookmarkCount = bookmarkCount,
        latestUpload = latestUpload,
        chapterFetchedAt = chapterFetchedAt,
        lastRead = lastRead,
    )

    /**
     * Null last_update and next_update become 0, and calculate_interval is narrowed to Int. Unlike
     * the manga mapping, favoriteModifiedAt is read from its column.
     */
    private fun Novels.toNovel() = Novel(
        id = _id,
        source = source,
        favorite = favorite,
        lastUpdate = last_update ?: 0L,
        nextUpdate = next_update ?: 0L,
        calculateInterval = calculate_interval.toInt(),
        dateAdded = date_added,
        viewerFlags = viewer,
        chapterFlags = chapter_flags,
        coverLastModified = cover_last_modified,
        url = url,
        title = title,
        author = author,
        description = description,
        genre = genre,
        status = status,
        thumbnailUrl = thumbnail_url,
        updateStrategy = update_strategy,
        initialized = initialized,
        lastModifiedAt = last_modified_at,
        favoriteModifiedAt = favorite_modified_at,
        version = version,
        notes = notes,
        pinned = pinned,
        customTitle = custom_title,
        customAuthor = custom_author,
        customDescription = custom_description,
        customGenre = custom_genre,
        customStatus = custom_status,
    )
}
