package eu.kanade.tachiyomi.data.track.shikimori.dto

import kotlinx.serialization.Serializable

/** One entry of /api/users/{id}/anime_rates or manga_rates: the user's rate and its title. */
@Serializable
data class SMUserRate(
    val id: Long,
    val score: Int = 0,
    val status: String,
    val episodes: Int? = null,
    val chapters: Int? = null,
    val anime: SMRateTarget? = null,
    val manga: SMRateTarget? = null,
)

@Serializable
data class SMRateTarget(
    val id: Long,
    val name: String,
    val russian: String? = null,
    val image: SMImage? = null,
    val kind: String? = null,
    val episodes: Long? = null,
    val chapters: Long? = null,
    /** The title's average score ("8.76"; "0.0" when none), read as the anime title's metadata. */
    val score: String? = null,
)

@Serializable
data class SMImage(
    val original: String? = null,
    val preview: String? = null,
)
