package eu.kanade.tachiyomi.ui.player

/**
 * Which player host an anime plays from; AUTO picks one from the saved dubbing and quality.
 */
enum class PlaybackPlayerPreference {
    AUTO,
    CDN,
    KODIK,
    PARLORATE,
}
