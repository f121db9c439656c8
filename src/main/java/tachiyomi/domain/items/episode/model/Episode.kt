package tachiyomi.domain.items.episode.model

/** An anime episode (the fields its players and the title screen use). */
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
    val scanlator: String? = null,
    val sourceOrder: Long = 0,
    val dateFetch: Long = 0,
    val dateUpload: Long = 0,
    val fillermark: Boolean = false,
)
