/*
 * Checks PlaybackSelectionResolver.resolve on three fixed hosters; Selected holds the hoster index
 * and the video index inside it, and NoMatch leaves the choice to the fallbacks.
 */
package eu.kanade.tachiyomi.ui.player

import eu.kanade.tachiyomi.animesource.model.Hoster
import eu.kanade.tachiyomi.animesource.model.Video
import org.junit.Assert.assertEquals
import org.junit.Test

class PlaybackSelectionResolverTest {

    /**
     * Each video's title doubles as its quality label.
     */
    private fun hoster(player: String, dubbing: String, vararg titles: String) =
        Hoster(hosterName = "$player $dubbing", playerId = player, dubbingId = dubbing, videoList = titles.map { Video("u/$it", it) })

    private val hosters = listOf(
        hoster("kodik", "AniDub", "480p", "1080p"),
        hoster("cdn", "AniLibria", "720p", "360p"),
        hoster("kodik", "AniLibria", "720p"),
    )

    /**
     * One quality fills all three quality slots, so these cases hold whichever slot is read.
     */
    private fun prefs(player: PlaybackPlayerPreference, cdn: String = "", kodik: String = "", quality: String = "best") =
        PlaybackSelectionPreferences(player, cdn, kodik, "", quality, quality, quality)

    @Test
    fun autoTakesTheFirstHostWhoseDubbingMatchesAndItsBestQuality() {
        // "anilibria" still matches "AniLibria"; CDN AniLibria at index 1 comes before Kodik
        // AniLibria, and its best video, 720p, is index 0.
        assertEquals(PlaybackSelection.Selected(1, 0), PlaybackSelectionResolver.resolve(hosters, prefs(PlaybackPlayerPreference.AUTO, cdn = "anilibria")))
        // No dubbing chosen anywhere: AUTO leaves the choice to the fallbacks.
        assertEquals(PlaybackSelection.NoMatch, PlaybackSelectionResolver.resolve(hosters, prefs(PlaybackPlayerPreference.AUTO)))
    }

    @Test
    fun aChosenPlayerWithoutItsDubbingTakesAllItsHostersAndTheQualityOrTheHighest() {
        // No Kodik hoster dubs "Other", so both Kodik hosters count, and 720p exists only at
        // hoster 2, video 0.
        assertEquals(PlaybackSelection.Selected(2, 0), PlaybackSelectionResolver.resolve(hosters, prefs(PlaybackPlayerPreference.KODIK, kodik = "Other", quality = "720p")))
        // 2160p exists nowhere, so the highest, 1080p at hoster 0, video 1, is taken; no hoster
        // belongs to the PARLORATE player.
        assertEquals(PlaybackSelection.Selected(0, 1), PlaybackSelectionResolver.resolve(hosters, prefs(PlaybackPlayerPreference.KODIK, quality = "2160p")))
        assertEquals(PlaybackSelection.NoMatch, PlaybackSelectionResolver.resolve(hosters, prefs(PlaybackPlayerPreference.PARLORATE)))
    }
}
