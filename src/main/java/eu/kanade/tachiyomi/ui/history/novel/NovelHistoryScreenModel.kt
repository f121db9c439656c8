/*
 * Keeps the state of the novel history page. A search query drives a repository flow, and its rows
 * become day headers and items in the screen state. Removals go straight to the repository, and
 * dialog choices go straight into the state. Failures are not thrown to the UI: they are sent as
 * one-off events on an unbounded channel, which the screen reads through [events]. Each new query
 * cancels the collection for the previous one, so only the latest search feeds the list.
 */
package eu.kanade.tachiyomi.ui.history.novel

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.presentation.history.novel.NovelHistoryUiModel
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import tachiyomi.core.common.util.system.logcat
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations
import tachiyomi.domain.history.novel.repository.NovelHistoryRepository
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The novel history page: the latest read chapter of each novel, grouped under the day it was
 * read, and the removals the page offers.
 */
class NovelHistoryScreenModel(
    private val historyRepository: NovelHistoryRepository = Injekt.get(),
) : StateScreenModel<NovelHistoryScreenModel.State>(State()) {

    /**
     * With unlimited capacity, send never suspends, so an error or a clear result is queued even
     * while nothing collects yet. receiveAsFlow hands each event to one collector only, not to
     * every collector.
     */
    private val _events = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = _events.receiveAsFlow()

    /** The search text the list is filtered by; an empty text lists everything. */
    val query = MutableStateFlow("")

    init {
        // collectLatest cancels the running repository collection whenever the query changes, so
        // results for an older search cannot overwrite the list of a newer one.
        screenModelScope.launch {
            query.collectLatest { searchQuery ->
                historyRepository.getNovelHistory(searchQuery)
                    .catch { error ->
                        logcat(LogPriority.ERROR, error)
                        // After catch the flow completes. The list keeps what was last emitted
                        // until the query changes and a new collection starts.
                        _events.send(Event.InternalError)
                    }
                    .collect { histories -> mutableState.update { it.copy(list = histories.toHistoryUiModels()) } }
            }
        }
    }

    /**
     * Only stores the dialog to show; passing null closes it. No removal happens until one of the
     * remove methods is called.
     */
    fun setDialog(dialog: Dialog?) {
        mutableState.update { it.copy(dialog = dialog) }
    }

    /**
     * Resets one history row by its id. The state is not touched here; the list changes only if
     * the collected repository flow emits again.
     */
    fun removeFromHistory(history: NovelHistoryWithRelations) {
        screenModelScope.launch { historyRepository.resetNovelHistory(history.id) }
    }

    /**
     * Clears by novel id rather than by row, so every history entry of that novel is reset, not
     * just the one the list shows.
     */
    fun removeAllFromHistory(novelId: Long) {
        screenModelScope.launch { historyRepository.resetHistoryByNovelId(novelId) }
    }

    fun removeAllHistory() {
        screenModelScope.launch {
            // The repository's Boolean result picks the event: true reports HistoryCleared and
            // false reports InternalError.
            if (historyRepository.deleteAllNovelHistory()) {
                _events.send(Event.HistoryCleared)
            } else {
                _events.send(Event.InternalError)
            }
        }
    }

    @Immutable
    data class State(
        val list: List<NovelHistoryUiModel> = emptyList(),
        val dialog: Dialog? = null,
    )

    sealed interface Dialog {
        data object DeleteAll : Dialog
        data class Delete(val history: NovelHistoryWithRelations) : Dialog
    }

    sealed interface Event {
        data object InternalError : Event
        data object HistoryCleared : Event
    }
}

/** A header before the first entry of each day, entries in the order given (newest first). */
internal fun List<NovelHistoryWithRelations>.toHistoryUiModels(
    zone: ZoneId = ZoneId.systemDefault(),
): List<NovelHistoryUiModel> {
    val result = mutableListOf<NovelHistoryUiModel>()
    // Holds the day of the last header. A header is added only when the day differs from the
    // previous dated entry, so the input must be grouped by day for each day to get one header.
    // Example: days A, A, B give Header(A), Item, Item, Header(B), Item.
    var lastDate: LocalDate? = null
    for (history in this) {
        // The day is taken in [zone], so the same instant can fall on different days in different
        // zones. An entry with null readAt gets no header and leaves lastDate unchanged. It is
        // listed under the previous header, or above all headers if it comes first.
        val date = history.readAt?.toInstant()?.atZone(zone)?.toLocalDate()
        if (date != null && date != lastDate) {
            result += NovelHistoryUiModel.Header(date)
            lastDate = date
        }
        result += NovelHistoryUiModel.Item(history)
    }
    return result
}
