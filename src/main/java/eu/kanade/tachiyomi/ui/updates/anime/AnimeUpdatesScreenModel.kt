/*
 * Feeds the Anime updates page. On creation it subscribes to episode updates newer than a
 * three-month cutoff, and copies each emitted list into state, clearing the loading flag. Load
 * failures and library refresh results are sent as one-shot events through a channel-backed flow
 * that the tab collects.
 */
package eu.kanade.tachiyomi.ui.updates.anime

import android.app.Application
import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.data.library.anime.AnimeLibraryUpdateJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.logcat
import tachiyomi.domain.updates.anime.interactor.GetAnimeUpdates
import tachiyomi.domain.updates.anime.model.AnimeUpdatesWithRelations
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get
import java.time.ZonedDateTime

/** The Anime updates page: episodes fetched for library anime in the last three months, newest first. */
class AnimeUpdatesScreenModel(
    private val getAnimeUpdates: GetAnimeUpdates = Injekt.get(),
) : StateScreenModel<AnimeUpdatesScreenModel.State>(State()) {

    /**
     * An unlimited channel means send never suspends and trySend never fails for lack of room.
     * Events sent before anything collects are kept, and receiveAsFlow hands each event to only
     * one collector.
     */
    private val _events = Channel<Event>(Channel.UNLIMITED)
    val events: Flow<Event> = _events.receiveAsFlow()

    init {
        screenModelScope.launch {
            // The cutoff is computed once, in the system zone. A model created on 15 May at noon
            // keeps 15 February at noon for its whole life, so the window does not slide.
            val after = ZonedDateTime.now().minusMonths(3).toInstant().toEpochMilli()
            getAnimeUpdates.subscribeWithSeen(after)
                .catch {
                    logcat(LogPriority.ERROR) { "Anime updates failed: $it" }
                    _events.send(Event.InternalError)
                }
                .collect { updates ->
                    mutableState.update { it.copy(isLoading = false, items = updates.map(::AnimeUpdatesItem)) }
                }
        }
    }

    /** Starts the anime library update; the page says so, or that one already runs. */
    fun updateLibrary() {
        val started = AnimeLibraryUpdateJob.startNow(Injekt.get<Application>())
        // trySend cannot fail for capacity on an unlimited channel, so this event is not lost
        // while the channel is open.
        _events.trySend(Event.LibraryUpdateTriggered(started))
    }

    sealed interface Event {
        data object InternalError : Event
        data class LibraryUpdateTriggered(val started: Boolean) : Event
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val items: List<AnimeUpdatesItem> = emptyList(),
    )
}

/** One row of the Anime updates page. */
@Immutable
data class AnimeUpdatesItem(
    val update: AnimeUpdatesWithRelations,
)
