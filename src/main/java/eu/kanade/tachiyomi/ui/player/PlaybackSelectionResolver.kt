package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.model.Hoster

/** What the playback preferences chose among the loaded hosters. */
sealed interface PlaybackSelection {
    data class Selected(val hosterIndex: Int, val videoIndex: Int) : PlaybackSelection
    data object NoMatch : PlaybackSelection
}

/**
 * Chooses a video from the player host, dubbing and quality saved for an anime. A chosen player
 * is tried alone; AUTO tries each host that has a dubbing chosen (CDN, Kodik, Parlorate). On a
 * host, the hosters of the chosen dubbing (by id or label, ignoring case) are taken, or all its
 * hosters when none has it; among their videos the quality's title wins ("best": the highest
 * "NNNp" in a title).
 */
object PlaybackSelectionResolver {

    fun resolve(hosters: List<Hoster>, preferences: PlaybackSelectionPreferences): PlaybackSelection {
        val players = if (preferences.preferredPlayer == PlaybackPlayerPreference.AUTO) {
            listOf(PlaybackPlayerPreference.CDN, PlaybackPlayerPreference.KODIK, PlaybackPlayerPreference.PARLORATE)
                .filter { dubbing(it, preferences).isNotBlank() }
        } else {
            listOf(preferences.preferredPlayer)
        }
        for (player in players) {
            val onPlayer = hosters.withIndex().filter { it.value.playerId.equals(player.name, ignoreCase = true) }
            if (onPlayer.isEmpty()) continue
            val dubbing = dubbing(player, preferences)
            val dubbed = onPlayer.filter {
                dubbing.isNotBlank() &&
                    (it.value.dubbingId.equals(dubbing, ignoreCase = true) || it.value.dubbingLabel.equals(dubbing, ignoreCase = true))
            }
            if (dubbed.isEmpty() && preferences.preferredPlayer == PlaybackPlayerPreference.AUTO) continue
            val candidates = dubbed.ifEmpty { onPlayer }
            val quality = quality(player, preferences)
            val videos = candidates.flatMap { (hosterIndex, hoster) ->
                hoster.videoList.orEmpty().mapIndexed { videoIndex, video -> Triple(hosterIndex, videoIndex, video.videoTitle) }
            }
            if (videos.isEmpty()) continue
            val chosen = if (quality.equals("best", ignoreCase = true)) {
                videos.maxBy { heightOf(it.third) }
            } else {
                videos.firstOrNull { it.third.contains(quality, ignoreCase = true) } ?: videos.maxBy { heightOf(it.third) }
            }
            return PlaybackSelection.Selected(chosen.first, chosen.second)
        }
        return PlaybackSelection.NoMatch
    }

    private fun dubbing(player: PlaybackPlayerPreference, preferences: PlaybackSelectionPreferences) = when (player) {
        PlaybackPlayerPreference.CDN -> preferences.preferredDubbingCdn
        PlaybackPlayerPreference.KODIK -> preferences.preferredDubbingKodik
        PlaybackPlayerPreference.PARLORATE -> preferences.preferredDubbingParlorate
        PlaybackPlayerPreference.AUTO -> ""
    }

    private fun quality(player: PlaybackPlayerPreference, preferences: PlaybackSelectionPreferences) = when (player) {
        PlaybackPlayerPreference.CDN -> preferences.preferredQualityCdn
        PlaybackPlayerPreference.KODIK -> preferences.preferredQualityKodik
        PlaybackPlayerPreference.PARLORATE -> preferences.preferredQualityParlorate
        PlaybackPlayerPreference.AUTO -> "best"
    }

    private val height = Regex("""(\d{3,4})p""", RegexOption.IGNORE_CASE)

    private fun heightOf(title: String): Int = height.find(title)?.groupValues?.get(1)?.toInt() ?: 0
}
