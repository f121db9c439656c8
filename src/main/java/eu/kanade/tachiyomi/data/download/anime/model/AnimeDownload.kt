package eu.kanade.tachiyomi.data.download.anime.model

import eu.kanade.tachiyomi.animesource.AnimeSource
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.items.episode.model.Episode

/** One episode in the download queue: its state and how much of its video is saved. */
class AnimeDownload(
    val source: AnimeSource,
    val anime: Anime,
    val episode: Episode,
) {
    private val _statusFlow = MutableStateFlow(State.QUEUE)
    val statusFlow: StateFlow<State> = _statusFlow.asStateFlow()
    var status: State
        get() = _statusFlow.value
        set(value) {
            _statusFlow.value = value
        }

    /** Percent of the video saved so far (0 while its size is unknown). */
    private val _progressFlow = MutableStateFlow(0)
    val progressFlow: StateFlow<Int> = _progressFlow.asStateFlow()
    var progress: Int
        get() = _progressFlow.value
        set(value) {
            _progressFlow.value = value
        }

    /** Why the last attempt failed (shown on the download queue page). */
    var error: String? = null

    enum class State(val value: Int) {
        NOT_DOWNLOADED(0),
        QUEUE(1),
        DOWNLOADING(2),
        DOWNLOADED(3),
        ERROR(4),
    }
}
