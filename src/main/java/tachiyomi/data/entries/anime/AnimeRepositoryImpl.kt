/*
 * Reads and writes anime rows through the handler's generated queries. Each animes row becomes the
 * domain Anime through mapAnime, and each animelib view row becomes a LibraryAnime. The single
 * read, its Flow form, the seasons reads and the url lookup all pass ::mapAnime as the row mapper,
 * so a change to the row shape needs mapAnime and the queries to agree. Inserts and category
 * replacement run inside a transaction so their several statements stay together, while
 * updateAnime reports failure as false instead of throwing.
 */
package tachiyomi.data.entries.anime

import eu.kanade.tachiyomi.animesource.model.AnimeUpdateStrategy
import eu.kanade.tachiyomi.animesource.model.FetchType
import kotlinx.coroutines.flow.Flow
import logcat.LogPriority
import tachiyomi.domain.library.anime.LibraryAnime
import logcat.asLog
import logcat.logcat
import tachiyomi.data.handlers.anime.AnimeDatabaseHandler
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.model.AnimeUpdate
import tachiyomi.domain.entries.anime.repository.AnimeRepository

/**
 * [AnimeRepository] over the animes table and the animes_categories links of the anime database.
 */
class AnimeRepositoryImpl(
    private val handler: AnimeDatabaseHandler,
) : AnimeRepository {

    /**
     * The return type is non-null, while the url lookup below uses awaitOneOrNull and may answer
     * null.
     */
    override suspend fun getAnimeById(id: Long): Anime =
        handler.awaitOne { animesQueries.getAnimeById(id, ::mapAnime) }

    /**
     * Uses the same query and mapper as getAnimeById, handed to subscribeToOne so the result
     * arrives as a Flow.
     */
    override fun getAnimeByIdAsFlow(id: Long): Flow<Anime> =
        handler.subscribeToOne { animesQueries.getAnimeById(id, ::mapAnime) }

    /**
     * The query matches on both the url and the source id, so the same url under another source is
     * a different row.
     */
    override suspend fun getAnimeByUrlAndSourceId(url: String, sourceId: Long): Anime? =
        handler.awaitOneOrNull { animesQueries.getAnimeByUrlAndSource(url, sourceId, ::mapAnime) }

    /** One row of the animes table as the domain model (the columns it holds). */
    @Suppress("UNUSED_PARAMETER")
    private fun mapAnime(
        id: Long, source: Long, url: String, artist: String?, author: String?, description: String?, notes: String?,
        genre: List<String>?, title: String, status: Long, thumbnailUrl: String?, favorite: Boolean, pinned: Boolean,
        lastUpdate: Long?, nextUpdate: Long?, initialized: Boolean, viewer: Long, episodeFlags: Long,
        coverLastModified: Long, dateAdded: Long, updateStrategy: AnimeUpdateStrategy, calculateInterval: Long,
        lastModifiedAt: Long, favoriteModifiedAt: Long?, briefProfile: String?, version: Long, isSyncing: Long,
        notesModifiedAt: Long, fetchType: FetchType, parentId: Long?, seasonFlags: Long, seasonNumber: Double,
        seasonSourceOrder: Long, backgroundUrl: String?, backgroundLastModified: Long, customTitle: String?,
        customArtist: String?, customAuthor: String?, customGenre: String?, customStatus: Long, customDescription: String?,
    ) = Anime(
        id = id,
        source = source,
        favorite = favorite,
        dateAdded = dateAdded,
        url = url,
        title = title,
        thumbnailUrl = thumbnailUrl,
        initialized = initialized,
        artist = artist,
        author = author,
        description = description,
        genre = genre,
        status = status,
        notes = notes.orEmpty(),
        fetchType = fetchType,
        parentId = parentId,
        seasonNumber = seasonNumber,
        seasonSourceOrder = seasonSourceOrder,
        episodeFlags = episodeFlags,
        seasonFlags = seasonFlags,
    )

    /** The columns the domain model lacks take the table's defaults. */
    override suspend fun insertAnime(anime: Anime): Long? = handler.await(inTransaction = true) {
        // Only the columns the domain model carries come from the anime. Whatever the caller's
        // object holds, pinned is false, the update times are null, the viewer and cover values
        // start at 0, and updateStrategy is ALWAYS_UPDATE.
        animesQueries.insert(
            source = anime.source,
            url = anime.url,
            artist = anime.artist,
            author = anime.author,
            description = anime.description,
            notes = anime.notes,
            genre = anime.genre,
            title = anime.title,
            status = anime.status,
            thumbnailUrl = anime.thumbnailUrl,
            favorite = anime.favorite,
            pinned = false,
            lastUpdate = null,
            nextUpdate = null,
            initialized = anime.initialized,
            viewerFlags = 0L,
            episodeFlags = anime.episodeFlags,
            coverLastModified = 0L,
            dateAdded = anime.dateAdded,
            updateStrategy = AnimeUpdateStrategy.ALWAYS_UPDATE,
            calculateInterval = 0L,
            lastModifiedAt = 0L,
            fetchType = anime.fetchType,
            parentId = anime.parentId,
            seasonFlags = anime.seasonFlags,
            seasonNumber = anime.seasonNumber,
            seasonSourceOrder = anime.seasonSourceOrder,
            backgroundUrl = null,
            backgroundLastModified = 0L,
        )
        // Runs in the same transaction as the insert, so the row id read is the one this insert
        // produced; the result is null if the query yields no row.
        animesQueries.selectLastInsertedRowId().executeAsOneOrNull()
    }

    /** A failed write is logged and reported as false. */
    override suspend fun updateAnime(update: AnimeUpdate): Boolean = try {
        // Unlike insertAnime, this single update statement runs without the transaction flag.
        handler.await {
            // genre and fetchType are encoded with the table adapters to match the query's column
            // types. Whatever the AnimeUpdate holds, source, url, lastUpdate, nextUpdate, viewer,
            // coverLastModified, updateStrategy, calculateInterval, version and the background
            // columns are always passed as null, and isSyncing is always 0.
            animesQueries.update(
                source = null, url = null, artist = update.artist, author = update.author,
                description = update.description, notes = update.notes,
                genre = update.genre?.let(animesQueries.animesAdapter.genreAdapter::encode),
                title = update.title, status = update.status, thumbnailUrl = update.thumbnailUrl,
                favorite = update.favorite,
                pinned = update.pinned, lastUpdate = null, nextUpdate = null, initialized = update.initialized, viewer = null,
                episodeFlags = update.episodeFlags, coverLastModified = null,
                dateAdded = update.dateAdded,
                updateStrategy = null, calculateInterval = null, version = null, isSyncing = 0,
                fetchType = update.fetchType?.let(animesQueries.animesAdapter.fetch_typeAdapter::encode), parentId = update.parentId, seasonFlags = update.seasonFlags,
                seasonNumber = update.seasonNumber, seasonSourceOrder = update.seasonSourceOrder, backgroundUrl = null, backgroundLastModified = null,
                id = update.id,
            )
        }
        // Reached only when the await call returned without throwing.
        true
    } catch (e: Exception) {
        // Any Exception from the write lands here; it is logged at error level and not rethrown.
        logcat(LogPriority.ERROR) { e.asLog() }
        false
    }

    /**
     * Seasons are looked up by parentId; this is the Flow form of getAnimeSeasonsById, with the
     * same query and mapper.
     */
    override fun getAnimeSeasonsByIdAsFlow(parentId: Long): Flow<List<Anime>> =
        handler.subscribeToList { animesQueries.getAnimeSeasonsById(parentId, ::mapAnime) }

    override suspend fun getAnimeSeasonsById(parentId: Long): List<Anime> =
        handler.awaitList { animesQueries.getAnimeSeasonsById(parentId, ::mapAnime) }

    override suspend fun removeParentIdByIds(ids: List<Long>) {
        // Passes the whole id list to one query call, without a transaction.
        handler.await { animesQueries.removeParentIdByIds(ids) }
    }

    override suspend fun setAnimeCategories(animeId: Long, categoryIds: List<Long>) {
        // The delete and the inserts share one transaction, so a failure part-way rolls back to
        // the old links instead of leaving the anime with only some of its categories.
        handler.await(inTransaction = true) {
            animes_categoriesQueries.deleteAnimeCategoryByAnimeId(animeId)
            // An empty categoryIds leaves the anime with no category links. For example, [3, 5]
            // replaces whatever links existed with exactly two rows, (animeId, 3) and (animeId,
            // 5).
            categoryIds.forEach { animes_categoriesQueries.insert(animeId, it) }
        }
    }

    override fun getLibraryAnimeAsFlow(): Flow<List<LibraryAnime>> =
        handler.subscribeToList {
            // Each view row carries one category along with its total and seen episode counts.
            // favorite is set to true for every row, and the Anime receives only the columns named
            // here, so its other fields keep their constructor defaults.
            animelibViewQueries.animelib { id, source, url, title, thumbnailUrl, initialized, dateAdded, pinned, category, total, seen, status, author, genre ->
                LibraryAnime(
                    anime = Anime(id, source, favorite = true, dateAdded = dateAdded, url = url, title = title, thumbnailUrl = thumbnailUrl, initialized = initialized, status = status, author = author, genre = genre),
                    category = category,
                    totalEpisodes = total,
                    seenCount = seen,
                    pinned = pinned,
                )
            }
        }
}
