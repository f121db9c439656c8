/*
 * Feeds the Manga updates page. At creation it fixes a cutoff three months back, and keeps state
 * in step with the chapter update lists emitted after it, turning off the loading flag on the
 * first list. Errors and refresh outcomes go to the tab as single-delivery events.
 */
package eu.kanade.tachiyomi.ui.updates.manga

import android.app.Application
import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.library.manga.MangaLibraryUpdateJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import logcat.LogPriority
import logcat.logcat
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.updates.manga.interactor.GetMangaUpdates
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.ZonedDateTime

/** The Manga updates page: chapters fetched for library manga in the last three months, newest first. */
class MangaUpdatesScreenModel(
    private val getMangaUpdates: GetMangaUpdates = Injekt.get(),
) : StateScreenModel<MangaUpdatesScreenModel.State>(State()) {

    /**
     * The unlimited buffer keeps events that are sent before the tab starts collecting. Each event
     * is delivered once, to one collector.
     */
    private val _events = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = _events.receiveAsFlow()

    init {
        screenModelScope.launch {
            // The cutoff is taken once in the local zone and converted to epoch millis; it does
            // not move while the model lives.
            val after = ZonedDateTime.now().minusMonths(3).toInstant().toEpochMilli()
            getMangaUpdates.subscribeWithRead(after)
                .catch {
                    logcat(LogPriority.ERROR) { "Manga updates failed: $it" }
                    _events.send(Event.InternalError)
                }
                .collect { updates ->
                    mutableState.update { it.copy(isLoading = false, items = updates.map(::MangaUpdatesItem)) }
                }
        }
    }

    /** Starts the manga library update; the page says so, or that one already runs. */
    fun updateLibrary() {
        // The boolean from startNow is passed on unchanged as the event's started flag.
        val started = MangaLibraryUpdateJob.startNow(Injekt.get<Application>())
        _events.trySend(Event.LibraryUpdateTriggered(started))
    }

    sealed interface Event {
        data object InternalError : Event
        data class LibraryUpdateTriggered(val started: Boolean) : Event
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val items: List<MangaUpdatesItem> = emptyList(),
    )
}

/** One row of the Manga updates page. */
@Immutable
data class MangaUpdatesItem(
    val update: tachiyomi.domain.updates.manga.model.MangaUpdatesWithRelations,
)
