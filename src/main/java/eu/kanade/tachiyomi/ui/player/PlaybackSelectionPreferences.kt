package eu.kanade.tachiyomi.ui.player

/**
 * The player, dubbing and quality chosen for one anime, per player host ("" for no dubbing
 * chosen, "best" for the best quality).
 */
data class PlaybackSelectionPreferences(
    val preferredPlayer: PlaybackPlayerPreference,
    val preferredDubbingCdn: String,
    val preferredDubbingKodik: String,
    val preferredDubbingParlorate: String,
    val preferredQualityCdn: String,
    val preferredQualityKodik: String,
    val preferredQualityParlorate: String,
)
