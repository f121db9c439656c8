package tachiyomi.domain.items.episode.model

/** An anime episode (the fields its players use so far). */
data class Episode(
    val id: Long,
    val animeId: Long,
    val url: String,
    val name: String,
    val seen: Boolean,
    val bookmark: Boolean,
    val lastSecondSeen: Long,
    val totalSeconds: Long,
    val episodeNumber: Double,
)
