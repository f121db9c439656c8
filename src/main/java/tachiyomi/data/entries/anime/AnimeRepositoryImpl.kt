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

    override suspend fun getAnimeByUrlAndSourceId(url: String, sourceId: Long): Anime? =
        handler.awaitOneOrNull {
            animesQueries.getAnimeByUrlAndSource(url, sourceId) { id, source, url, _, _, _, _, _, title, _, thumbnailUrl, favorite, _, _, _, initialized, _, _, _, dateAdded, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _, _ ->
                Anime(
                    id = id,
                    source = source,
                    favorite = favorite,
                    dateAdded = dateAdded,
                    url = url,
                    title = title,
                    thumbnailUrl = thumbnailUrl,
                    initialized = initialized,
                )
            }
        }

    /** The columns the domain model lacks take the table's defaults. */
    override suspend fun insertAnime(anime: Anime): Long? = handler.await(inTransaction = true) {
        animesQueries.insert(
            source = anime.source,
            url = anime.url,
            artist = null,
            author = null,
            description = null,
            notes = "",
            genre = null,
            title = anime.title,
            status = 0L,
            thumbnailUrl = anime.thumbnailUrl,
            favorite = anime.favorite,
            pinned = false,
            lastUpdate = null,
            nextUpdate = null,
            initialized = anime.initialized,
            viewerFlags = 0L,
            episodeFlags = 0L,
            coverLastModified = 0L,
            dateAdded = anime.dateAdded,
            updateStrategy = AnimeUpdateStrategy.ALWAYS_UPDATE,
            calculateInterval = 0L,
            lastModifiedAt = 0L,
            fetchType = FetchType.Episodes,
            parentId = null,
            seasonFlags = 0L,
            seasonNumber = -1.0,
            seasonSourceOrder = 0L,
            backgroundUrl = null,
            backgroundLastModified = 0L,
        )
        animesQueries.selectLastInsertedRowId().executeAsOneOrNull()
    }

    /** A failed write is logged and reported as false. */
    override suspend fun updateAnime(update: AnimeUpdate): Boolean = try {
        handler.await {
            animesQueries.update(
                source = null, url = null, artist = null, author = null, description = null, notes = null,
                genre = null, title = null, status = null, thumbnailUrl = null,
                favorite = update.favorite,
                pinned = null, lastUpdate = null, nextUpdate = null, initialized = null, viewer = null,
                episodeFlags = null, coverLastModified = null,
                dateAdded = update.dateAdded,
                updateStrategy = null, calculateInterval = null, version = null, isSyncing = 0,
                fetchType = null, parentId = null, seasonFlags = null, seasonNumber = null,
                seasonSourceOrder = null, backgroundUrl = null, backgroundLastModified = null,
                id = update.id,
            )
        }
        true
    } catch (e: Exception) {
        logcat(LogPriority.ERROR) { e.asLog() }
        false
    }

    override suspend fun setAnimeCategories(animeId: Long, categoryIds: List<Long>) {
        handler.await(inTransaction = true) {
            animes_categoriesQueries.deleteAnimeCategoryByAnimeId(animeId)
            categoryIds.forEach { animes_categoriesQueries.insert(animeId, it) }
        }
    }

    override fun getLibraryAnimeAsFlow(): Flow<List<LibraryAnime>> =
        handler.subscribeToList {
            animelibViewQueries.animelib { id, source, url, title, thumbnailUrl, initialized, dateAdded, pinned, category, total, seen ->
                LibraryAnime(
                    anime = Anime(id, source, favorite = true, dateAdded = dateAdded, url = url, title = title, thumbnailUrl = thumbnailUrl, initialized = initialized),
                    category = category,
                    totalEpisodes = total,
                    seenCount = seen,
                    pinned = pinned,
                )
            }
        }
}
