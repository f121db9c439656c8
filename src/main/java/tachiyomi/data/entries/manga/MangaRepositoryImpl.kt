/*
 * Reads and writes manga rows through the handler's generated queries. Each row is first read as
 * the generated Mangas type and converted with toManga, and each libraryView row is converted with
 * toLibraryManga. The single read, the url lookup, the id Flow and the library Flow all funnel
 * through these two converters, so a schema change means updating them alongside the queries.
 * insertManga runs in a transaction to pair the insert with its row-id read, and updateManga turns
 * any failure into a logged false.
 */
package tachiyomi.data.entries.manga

import data.Mangas
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.data.achievement.handler.AchievementEventBus
import tachiyomi.data.handlers.manga.MangaDatabaseHandler
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.model.MangaUpdate
import tachiyomi.domain.entries.manga.repository.MangaRepository
import view.LibraryView

/**
 * [MangaRepository] over the mangas table and libraryView. The event bus comes from the DI
 * registration.
 */
class MangaRepositoryImpl(
    private val handler: MangaDatabaseHandler,
    private val eventBus: AchievementEventBus,
) : MangaRepository {

    /**
     * ::Mangas builds the generated row type, and toManga converts it after the await returns.
     */
    override suspend fun getMangaById(id: Long): Manga =
        handler.awaitOne { mangasQueries.getMangaById(id, ::Mangas) }.toManga()

    /**
     * The conversion is applied to each emitted row through Flow.map.
     */
    override fun getMangaByIdAsFlow(id: Long): Flow<Manga> =
        handler.subscribeToOne { mangasQueries.getMangaById(id, ::Mangas) }.map { it.toManga() }

    override suspend fun getMangaByUrlAndSourceId(url: String, sourceId: Long): Manga? =
        handler.awaitOneOrNull { mangasQueries.getMangaByUrlAndSource(url, sourceId, ::Mangas) }?.toManga()

    /**
     * Runs in a transaction so the insert and the row-id read that follows belong together.
     */
    override suspend fun insertManga(manga: Manga): Long? = handler.await(inTransaction = true) {
        // Whatever the Manga holds, viewer, chapter_flags, cover_last_modified, calculate_interval
        // and version start at 0, pinned is false, the update times are null and rating is -1.0.
        // update_strategy, by contrast, is taken from the manga.
        mangasQueries.insert(
            source = manga.source,
            url = manga.url,
            artist = manga.artist,
            author = manga.author,
            description = manga.description,
            notes = manga.notes,
            genre = manga.genre,
            title = manga.title,
            status = manga.status,
            thumbnail_url = manga.thumbnailUrl,
            favorite = manga.favorite,
            pinned = false,
            last_update = null,
            next_update = null,
            initialized = manga.initialized,
            viewer = 0L,
            chapter_flags = 0L,
            cover_last_modified = 0L,
            date_added = manga.dateAdded,
            update_strategy = manga.updateStrategy,
            calculate_interval = 0L,
            version = 0L,
            rating = -1.0,
        )
        // Answers the id of the row just inserted, or null when the query yields none.
        mangasQueries.selectLastInsertedRowId().executeAsOneOrNull()
    }

    /**
     * Each emitted list is converted row by row with toLibraryManga.
     */
    override fun getLibraryMangaAsFlow(): Flow<List<LibraryManga>> =
        handler.subscribeToList { libraryViewQueries.library() }.map { rows -> rows.map { it.toLibraryManga() } }

    /** A failed write is logged and reported as false. */
    override suspend fun updateManga(update: MangaUpdate): Boolean = try {
        handler.await {
            // genre and update_strategy are encoded with the table adapters, and
            // calculate_interval is widened to Long, to match the query's column types. Unlike the
            // anime update, url comes from the update; source is always null and is_syncing is
            // always 0.
            mangasQueries.update(
                source = null,
                url = update.url,
                artist = update.artist,
                author = update.author,
                description = update.description,
                notes = update.notes,
                genre = update.genre?.let(mangasQueries.mangasAdapter.genreAdapter::encode),
                title = update.title,
                status = update.status,
                thumbnail_url = update.thumbnailUrl,
                favorite = update.favorite,
                pinned = update.pinned,
                last_update = update.lastUpdate,
                next_update = update.nextUpdate,
                initialized = update.initialized,
                viewer = update.viewerFlags,
                chapter_flags = update.chapterFlags,
                cover_last_modified = update.coverLastModified,
                date_added = update.dateAdded,
                update_strategy = update.updateStrategy?.let(mangasQueries.mangasAdapter.update_strategyAdapter::encode),
                calculate_interval = update.calculateInterval?.toLong(),
                version = update.version,
                is_syncing = 0,
                rating = update.rating,
                id = update.id,
            )
        }
        true
    } catch (e: Exception) {
        // Any Exception from the write is logged at error level and not rethrown.
        logcat(LogPriority.ERROR) { e.asLog() }
        false
    }

    /**
     * Copies the view's count and time columns beside the manga; the nested row goes through
     * toManga like any direct read.
     */
    private fun LibraryView.toLibraryManga() = LibraryManga(
        manga = manga.toManga(),
        category = category,
        totalChapters = totalCount,
        readCount = readCount,
        bookmarkCount = bookmarkCount,
        latestUpload = latestUpload,
        chapterFetchedAt = chapterFetchedAt,
        lastRead = lastRead,
    )

    /**
     * Null last_update and next_update become 0, and calculate_interval is narrowed with toInt, so
     * a value above Int.MAX_VALUE wraps (2147483648 becomes -2147483648). favoriteModifiedAt is
     * always null here.
     */
    private fun Mangas.toManga() = Manga(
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
        artist = artist,
        author = author,
        description = description,
        genre = genre,
        status = status,
        thumbnailUrl = thumbnail_url,
        updateStrategy = update_strategy,
        initialized = initialized,
        lastModifiedAt = last_modified_at,
        favoriteModifiedAt = null,
        version = version,
        notes = notes,
        rating = rating,
        pinned = pinned,
        customTitle = custom_title,
        customArtist = custom_artist,
        customAuthor = custom_author,
        customDescription = custom_description,
        customGenre = custom_genre,
        customStatus = custom_status,
    )
}
