package eu.kanade.tachiyomi.animesource.model

/**
 * A video host of an episode. Its videos come with it, or ([videoList] null) from the source on
 * demand; a [lazy] one is loaded only when asked. [playerId] names the player host ("cdn", "kodik",
 * "parlorate") and [dubbingId] the voice-over, which the playback preferences choose between.
 */
data class Hoster(
    val hosterUrl: String = "",
    val hosterName: String = "",
    val videoList: List<Video>? = null,
    val lazy: Boolean = false,
    val playerId: String? = null,
    val playerLabel: String? = null,
    val dubbingId: String? = null,
    val dubbingLabel: String? = null,
    val sortOrder: Int = 0,
)
