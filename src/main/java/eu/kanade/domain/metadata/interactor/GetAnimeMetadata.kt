package eu.kanade.domain.metadata.interactor

import eu.kanade.domain.metadata.model.MetadataLoadError
import eu.kanade.domain.metadata.model.MetadataLoadException
import eu.kanade.domain.ui.UiPreferences
import eu.kanade.tachiyomi.data.track.TrackerManager
import tachiyomi.data.metadata.MangaExternalMetadataCache
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.metadata.model.ExternalMetadata
import tachiyomi.domain.metadata.model.MetadataContentType
import tachiyomi.domain.metadata.model.MetadataSource
import kotlin.coroutines.cancellation.CancellationException

/**
 * An anime's type, score and cover from the metadata service the user chose (AniList or Shikimori; NONE turns it off),
 * through that service's tracker, which must be signed in. A fresh cached answer is used as it is; new answers are
 * cached (one table for manga and anime, keyed by content type).
 */
class GetAnimeMetadata(
    val metadataCache: MangaExternalMetadataCache,
    private val trackerManager: TrackerManager,
    val preferences: UiPreferences,
) {

    /** Null with no metadata service; a lookup that fails throws [MetadataLoadException]. */
    suspend fun await(anime: Anime, forceRefresh: Boolean = false): ExternalMetadata? {
        val source = preferences.metadataSource().get()
        if (source == MetadataSource.NONE) return null
        if (!forceRefresh) {
            metadataCache.get(MetadataContentType.ANIME, anime.id, source)?.takeIf { !it.isStale() }?.let { return it }
        }
        val tracker = if (source == MetadataSource.SHIKIMORI) trackerManager.shikimori else trackerManager.aniList
        if (!tracker.isLoggedIn) throw MetadataLoadException(MetadataLoadError.NotAuthenticated)
        val found = try {
            if (source == MetadataSource.SHIKIMORI) {
                trackerManager.shikimori.api.searchAnime(anime.title).firstOrNull()?.let {
                    Found(it.id, it.score?.toDoubleOrNull()?.takeIf { score -> score > 0 }, it.kind, null, it.image?.original?.let { path -> trackerManager.shikimori.api.baseUrl + path })
                }
            } else {
                trackerManager.aniList.searchAnimeMetadata(anime.title)?.let { Found(it.id, it.averageScore?.div(10.0), it.format, it.status, it.cover) }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            throw MetadataLoadException(MetadataLoadError.Failed(e.message ?: e.toString()))
        } ?: throw MetadataLoadException(MetadataLoadError.NotFound)
        val metadata = ExternalMetadata(
            MetadataContentType.ANIME, anime.id, source, found.remoteId, found.score, found.format, found.status,
            found.cover, null, anime.title, System.currentTimeMillis(), false,
        )
        metadataCache.upsert(metadata)
        return metadata
    }

    private data class Found(val remoteId: Long, val score: Double?, val format: String?, val status: String?, val cover: String?)
}
