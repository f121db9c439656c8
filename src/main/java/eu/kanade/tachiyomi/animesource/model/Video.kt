package eu.kanade.tachiyomi.animesource.model

/**
 * One playable stream of a hoster: its title (the quality, e.g. "1080p"), its address, whether the
 * source prefers it, and the subtitle and audio tracks that come with it.
 */
data class Video(
    val videoUrl: String,
    val videoTitle: String,
    val preferred: Boolean = false,
    val subtitleTracks: List<Track> = emptyList(),
    val audioTracks: List<Track> = emptyList(),
) {
    /** Where a video stands in the player's hoster list. */
    enum class State {
        QUEUE,
        LOAD_VIDEO,
        READY,
        ERROR,
    }
}
