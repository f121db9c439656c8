/*
 * Feeds the Novel updates page from the repository's update flow for the last three months,
 * wrapping each row in a NovelUpdatesItem and clearing the loading flag on every emission. It has
 * no event channel and no error branch.
 */
package eu.kanade.tachiyomi.ui.updates.novel

import androidx.compose.runtime.Immutable
import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import java.time.ZonedDateTime
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.domain.updates.novel.interactor.GetNovelUpdates
import tachiyomi.domain.updates.novel.model.NovelUpdatesWithRelations
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The Novel updates page: chapters fetched for library novels in the last three months. */
class NovelUpdatesScreenModel(
    private val getNovelUpdates: GetNovelUpdates = Injekt.get(),
) : StateScreenModel<NovelUpdatesScreenModel.State>(State()) {

    init {
        screenModelScope.launch {
            // The cutoff is fixed once at creation, in the system zone, as epoch millis.
            val after = ZonedDateTime.now().minusMonths(3).toInstant().toEpochMilli()
            @Suppress("UNCHECKED_CAST")
            (getNovelUpdates.repository.subscribeAllNovelUpdates(after) as Flow<List<NovelUpdatesWithRelations>>)
                .collect { updates ->
                    mutableState.update { state ->
                        state.copy(isLoading = false, items = updates.map(::NovelUpdatesItem))
                    }
                }
        }
    }

    @Immutable
    data class State(
        val isLoading: Boolean = true,
        val items: List<NovelUpdatesItem> = emptyList(),
    )
}
