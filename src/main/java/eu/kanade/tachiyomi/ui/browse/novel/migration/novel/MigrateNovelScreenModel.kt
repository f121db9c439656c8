/*
 * Loads the novel source for sourceId and a live, title-sorted list of that source's favorite
 * novels into State, starting as soon as the model is built. The source is set first, then each
 * repository emission replaces titleList. A failure of the favorites flow is logged, reported once
 * through events, and leaves an empty list.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.novel

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import logcat.LogPriority
import logcat.asLog
import logcat.logcat
import tachiyomi.domain.entries.novel.interactor.GetNovelFavorites
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

class MigrateNovelScreenModel(
    val sourceId: Long,
) : StateScreenModel<MigrateNovelScreenModel.State>(State()) {

    private val sourceManager: NovelSourceManager = Injekt.get()
    private val getFavorites: GetNovelFavorites = Injekt.get()

    /**
     * The default capacity is rendezvous, so a send suspends until the screen collects events, and
     * receiveAsFlow hands each event to a single collector.
     */
    private val _events = Channel<MigrationNovelEvent>()
    val events: Flow<MigrationNovelEvent> = _events.receiveAsFlow()

    init {
        screenModelScope.launch {
            mutableState.update {
                it.copy(source = sourceManager.getOrStub(sourceId))
            }

            // The catch sits before the map, so it handles only failures of the repository flow;
            // after a failure the flow ends and no further updates arrive.
            getFavorites.novelRepository.getNovelFavoritesBySourceId(sourceId)
                .catch { e ->
                    logcat(LogPriority.WARN) { e.asLog() }
                    _events.send(MigrationNovelEvent.FailedFetchingFavorites)
                    // This runs only after the event has been received, so titleList stays null
                    // until then.
                    mutableState.update { state -> state.copy(titleList = persistentListOf()) }
                }
                .map { titles ->
                    titles.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title })
                        .toImmutableList()
                }
                .collectLatest { titles ->
                    mutableState.update { state -> state.copy(titleList = titles) }
                }
        }
    }

    /**
     * titleList stays null until the first emission or failure, which sets it apart from an empty
     * list.
     */
    data class State(
        val source: NovelSource? = null,
        val titleList: ImmutableList<Novel>? = null,
    )
}
