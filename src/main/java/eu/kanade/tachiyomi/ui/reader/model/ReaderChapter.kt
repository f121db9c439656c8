package eu.kanade.tachiyomi.ui.reader.model

import eu.kanade.tachiyomi.data.database.models.manga.Chapter
import eu.kanade.tachiyomi.ui.reader.loader.PageLoader
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** A chapter in the reader and the state of loading its pages. */
data class ReaderChapter(val chapter: Chapter) {

    private val _stateFlow = MutableStateFlow<State>(State.Wait)
    val stateFlow: StateFlow<State> = _stateFlow.asStateFlow()
    var state: State
        get() = _stateFlow.value
        set(value) {
            _stateFlow.value = value
        }

    val pages: List<ReaderPage>?
        get() = (state as? State.Loaded)?.pages

    var pageLoader: PageLoader? = null

    /** The page to open at, from the stored progress. */
    var requestedPage: Int = 0

    sealed interface State {
        data object Wait : State
        data object Loading : State
        data class Error(val error: Throwable) : State
        data class Loaded(val pages: List<ReaderPage>) : State
    }
}
