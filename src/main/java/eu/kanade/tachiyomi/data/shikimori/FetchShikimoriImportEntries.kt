/*
 * Turns the signed-in user's Shikimori rate lists into import entries. await first checks that an
 * OAuth token is held, then resolves the current user id and fetches either the anime rates or the
 * manga rates. Manga rates are split into manga and ranobe by kind, and each rate goes through
 * toEntry. API failures are turned into the three nested exception types, so callers only handle
 * those.
 */
package eu.kanade.tachiyomi.data.shikimori

import eu.kanade.tachiyomi.data.track.shikimori.ShikimoriApi
import eu.kanade.tachiyomi.data.track.shikimori.dto.SMUserRate
import tachiyomi.data.shikimori.ShikimoriImportEntry
import tachiyomi.data.shikimori.ShikimoriImportMediaType
import java.io.IOException

/**
 * Fetches the signed-in user's Shikimori list for one media type. Anime comes from the anime
 * rates; manga and ranobe both come from the manga rates, ranobe being the light novel and novel
 * kinds.
 */
class FetchShikimoriImportEntries(
    private val api: ShikimoriApi,
) {

    class NotLoggedInException : Exception()
    class RateLimitedException : Exception()
    class NetworkException(cause: Throwable) : Exception(cause)

    suspend fun await(mediaType: ShikimoriImportMediaType): List<ShikimoriImportEntry> {
        /**
         * With no token no request is sent at all; an HTTP 401 below raises the same exception, so
         * callers can treat both cases alike.
         */
        if (api.oauth == null) throw NotLoggedInException()
        try {
            val userId = api.getCurrentUser().id
            return when (mediaType) {
                ShikimoriImportMediaType.ANIME -> api.getAnimeRates(userId).mapNotNull { it.toEntry(mediaType) }
                // Manga and ranobe share one request. The filter keeps a rate when "its kind is a
                // ranobe kind" equals "ranobe was asked for". A rate without a manga has a null
                // kind, which is not in RANOBE_KINDS, so such a rate passes only for MANGA.
                ShikimoriImportMediaType.MANGA, ShikimoriImportMediaType.RANOBE ->
                    api.getMangaRates(userId)
                        .filter { (it.manga?.kind in RANOBE_KINDS) == (mediaType == ShikimoriImportMediaType.RANOBE) }
                        .mapNotNull { it.toEntry(mediaType) }
            }
        } catch (e: ShikimoriApi.HttpException) {
            // Only 401 and 429 get their own types; every other HTTP code becomes a
            // NetworkException that carries the original exception.
            throw when (e.code) {
                401 -> NotLoggedInException()
                429 -> RateLimitedException()
                else -> NetworkException(e)
            }
        } catch (e: IOException) {
            throw NetworkException(e)
        }
    }

    private fun SMUserRate.toEntry(mediaType: ShikimoriImportMediaType): ShikimoriImportEntry? {
        // A rate with neither an anime nor a manga yields no entry, and mapNotNull then skips it.
        val target = anime ?: manga ?: return null
        // Progress counts the rate's episodes for anime and its chapters otherwise, and defaults
        // to 0. A total of 0 or less becomes null. A thumbnail path starting with '/' is joined to
        // api.baseUrl.
        return ShikimoriImportEntry(
            mediaType = mediaType,
            rateId = id,
            remoteId = target.id,
            name = target.name,
            russian = target.russian?.takeIf { it.isNotBlank() },
            status = status,
            score = score,
            progress = (if (anime != null) episodes else chapters) ?: 0,
            totalCount = (if (anime != null) target.episodes else target.chapters)?.takeIf { it > 0 },
            thumbnailUrl = target.image?.original?.let { if (it.startsWith("/")) api.baseUrl + it else it },
            kind = target.kind,
        )
    }

    companion object {
        val RANOBE_KINDS = setOf("light_novel", "novel")
    }
}
