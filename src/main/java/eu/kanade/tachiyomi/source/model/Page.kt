/*
 * A chapter page whose status and progress each live in a StateFlow. Setting either property
 * publishes the new value to collectors of the matching flow.
 */
package eu.kanade.tachiyomi.source.model

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** One page of a chapter: its page url and, once resolved, the image url. */
open class Page(
    val index: Int,
    val url: String = "",
    var imageUrl: String? = null,
) {
    /**
     * One-based, for display; index is zero-based.
     */
    val number: Int
        get() = index + 1

    private val _statusFlow = MutableStateFlow(State.QUEUE)
    val statusFlow: StateFlow<State> = _statusFlow.asStateFlow()
    var status: State
        get() = _statusFlow.value
        set(value) {
            _statusFlow.value = value
        }

    /**
     * Starts at 0; newCachelessCallWithProgress sets it from 0 to 100 as the body is read.
     */
    private val _progressFlow = MutableStateFlow(0)
    val progressFlow: StateFlow<Int> = _progressFlow.asStateFlow()
    var progress: Int
        get() = _progressFlow.value
        set(value) {
            _progressFlow.value = value
        }

    enum class State {
        QUEUE,
        LOAD_PAGE,
        DOWNLOAD_IMAGE,
        READY,
        ERROR,
    }
}
