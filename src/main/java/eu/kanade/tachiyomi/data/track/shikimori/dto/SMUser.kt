package eu.kanade.tachiyomi.data.track.shikimori.dto

import kotlinx.serialization.Serializable

/** The signed-in user as /api/users/whoami returns it. */
@Serializable
data class SMUser(
    val id: Long,
    val nickname: String,
)
