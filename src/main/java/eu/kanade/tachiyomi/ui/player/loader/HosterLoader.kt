package eu.kanade.tachiyomi.ui.player.loader

import eu.kanade.tachiyomi.ui.player.controls.components.sheets.HosterState

object HosterLoader {

    /**
     * The (hoster, video) indexes to play when no preference chose one: the first video the source
     * marks preferred, else the first video of the first ready hoster; (-1, -1) when none is ready.
     */
    fun selectBestVideo(hosterStates: List<HosterState>): Pair<Int, Int> {
        hosterStates.forEachIndexed { hosterIndex, state ->
            if (state is HosterState.Ready) {
                val videoIndex = state.videoList.indexOfFirst { it.preferred }
                if (videoIndex != -1) return hosterIndex to videoIndex
            }
        }
        val first = hosterStates.indexOfFirst { it is HosterState.Ready && it.videoList.isNotEmpty() }
        return if (first == -1) -1 to -1 else first to 0
    }
}
