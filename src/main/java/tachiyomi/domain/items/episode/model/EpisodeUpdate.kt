package tachiyomi.domain.items.episode.model

/** A change to one episode: null fields stay as stored. */
data class EpisodeUpdate(
    val id: Long,
    val name: String? = null,
    val scanlator: String? = null,
    val seen: Boolean? = null,
    val bookmark: Boolean? = null,
    val fillermark: Boolean? = null,
    val lastSecondSeen: Long? = null,
    val totalSeconds: Long? = null,
    val episodeNumber: Double? = null,
    val sourceOrder: Long? = null,
    val dateUpload: Long? = null,
)
