/*
 * Gives the player a mutable episode and converts to and from the domain episode. Going to the
 * mutable shape narrows the number to Float and the order to Int; coming back needs both ids set,
 * else there is no domain episode.
 */
package eu.kanade.tachiyomi.data.database.models.anime

import eu.kanade.tachiyomi.animesource.model.SEpisode
import tachiyomi.domain.items.episode.model.Episode as DomainEpisode

/** A stored episode in the mutable shape the player keeps its progress in. */
@Suppress("PropertyName")
interface Episode : SEpisode {
    /**
     * Null until the episode is stored.
     */
    var id: Long?
    var anime_id: Long?
    var seen: Boolean
    /**
     * Bookmark and fillermark are separate marks and are copied separately both ways.
     */
    var bookmark: Boolean
    var fillermark: Boolean
    /**
     * Playback position in seconds; total_seconds is the length it is measured against.
     */
    var last_second_seen: Long
    var total_seconds: Long
    var source_order: Int
}

/**
 * url and name have no default: reading either before it is set throws.
 */
class EpisodeImpl : Episode {
    override var id: Long? = null
    override var anime_id: Long? = null
    override lateinit var url: String
    override lateinit var name: String
    override var scanlator: String? = null
    override var seen: Boolean = false
    override var bookmark: Boolean = false
    override var fillermark: Boolean = false
    override var last_second_seen: Long = 0
    override var total_seconds: Long = 0
    override var date_upload: Long = 0
    override var episode_number: Float = 0f
    override var source_order: Int = 0
}

/**
 * Every field is copied, so url and name are always set on the result.
 */
fun DomainEpisode.toDbEpisode(): Episode = EpisodeImpl().also {
    it.id = id
    it.anime_id = animeId
    it.url = url
    it.name = name
    it.scanlator = scanlator
    it.seen = seen
    it.bookmark = bookmark
    it.fillermark = fillermark
    it.last_second_seen = lastSecondSeen
    it.total_seconds = totalSeconds
    it.date_upload = dateUpload
    // Double to Float can lose precision on long fractional numbers.
    it.episode_number = episodeNumber.toFloat()
    // A Long order beyond the Int range wraps when narrowed.
    it.source_order = sourceOrder.toInt()
}

/** The domain episode, or null for one that was never stored (no id or anime). */
fun Episode.toDomainEpisode(): DomainEpisode? {
    // An episode without an id or anime id was never stored, so there is no domain episode.
    val id = id ?: return null
    val animeId = anime_id ?: return null
    return DomainEpisode(
        id = id,
        animeId = animeId,
        url = url,
        name = name,
        seen = seen,
        bookmark = bookmark,
        lastSecondSeen = last_second_seen,
        totalSeconds = total_seconds,
        episodeNumber = episode_number.toDouble(),
        scanlator = scanlator,
        sourceOrder = source_order.toLong(),
        dateUpload = date_upload,
        fillermark = fillermark,
    )
}
