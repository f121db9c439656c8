/*
 * Models one row of the hoster list as a sealed set of states sharing the same identity fields, so
 * code can read the name, labels, ids and sort order without matching on the kind. Only Ready
 * carries videos, with videoState as a parallel list indexed like videoList. Moving a hoster
 * between states means building a new instance with the fields copied over, as EpisodeLoader does.
 */
package eu.kanade.tachiyomi.ui.player.controls.components.sheets

import eu.kanade.tachiyomi.animesource.model.Video

/** A row of the player's hoster list: not loaded yet, loading its videos, ready with them, or failed. */
sealed class HosterState {
    abstract val name: String
    abstract val playerId: String?
    abstract val playerLabel: String?
    abstract val dubbingId: String?
    abstract val dubbingLabel: String?
    abstract val sortOrder: Int

    data class Idle(
        override val name: String,
        override val playerId: String? = null,
        override val playerLabel: String? = null,
        override val dubbingId: String? = null,
        override val dubbingLabel: String? = null,
        override val sortOrder: Int = 0,
    ) : HosterState()

    data class Loading(
        override val name: String,
        override val playerId: String? = null,
        override val playerLabel: String? = null,
        override val dubbingId: String? = null,
        override val dubbingLabel: String? = null,
        override val sortOrder: Int = 0,
    ) : HosterState()

    data class Error(
        override val name: String,
        override val playerId: String? = null,
        override val playerLabel: String? = null,
        override val dubbingId: String? = null,
        override val dubbingLabel: String? = null,
        override val sortOrder: Int = 0,
    ) : HosterState()

    /**
     * videoState is read by position alongside videoList, so the two are expected to stay the same
     * length.
     */
    data class Ready(
        override val name: String,
        val videoList: List<Video>,
        val videoState: List<Video.State>,
        override val playerId: String? = null,
        override val playerLabel: String? = null,
        override val dubbingId: String? = null,
        override val dubbingLabel: String? = null,
        override val sortOrder: Int = 0,
    ) : HosterState()
}
