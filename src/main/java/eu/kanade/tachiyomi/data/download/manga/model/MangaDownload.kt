package eu.kanade.tachiyomi.data.download.manga.model

import eu.kanade.tachiyomi.source.Source
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.items.chapter.model.Chapter

/** One chapter in the download queue: its state and how many of its pages are saved. */
class MangaDownload(
    val source: Source,
    val manga: Manga,
    val chapter: Chapter,
) {
    private val _statusFlow = MutableStateFlow(State.QUEUE)
    val statusFlow: StateFlow<State> = _statusFlow.asStateFlow()
    var status: State
        get() = _statusFlow.value
        set(value) {
            _statusFlow.value = value
        }

    /** Percent of the chapter's pages saved so far. */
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
