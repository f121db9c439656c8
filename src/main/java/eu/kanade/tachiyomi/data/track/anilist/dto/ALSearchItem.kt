package eu.kanade.tachiyomi.data.track.anilist.dto

import kotlinx.serialization.Serializable

/** One title of an AniList search: its id, its title in the user's preferred language, its chapter count and page. */
@Serializable
data class ALSearchItem(
    val id: Long,
    val title: ALItemTitle,
    val chapters: Long? = null,
    val siteUrl: String = "",
)

@Serializable
data class ALItemTitle(
    val userPreferred: String,
)
