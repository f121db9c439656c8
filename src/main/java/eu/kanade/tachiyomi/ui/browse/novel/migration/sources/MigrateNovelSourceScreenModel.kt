/*
 * Keeps the list of sources to migrate from in step with the database and with the two sorting
 * preferences, and rebuilds the whole state on any change in the three flows. The toggles only
 * write the preferences. The new mode or direction reaches the state through the same combined
 * flow; the toggles never change the state directly.
 */
package eu.kanade.tachiyomi.ui.browse.novel.migration.sources

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.interactor.SetMigrateSorting
import eu.kanade.domain.source.novel.interactor.GetNovelSourcesWithFavoriteCount
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The sources to migrate novels from: every source that has favourites, with their count, sorted
 * by name or by count as the migration sorting preferences say ([GetNovelSourcesWithFavoriteCount]).
 */
class MigrateNovelSourceScreenModel(
    private val getSourcesWithFavoriteCount: GetNovelSourcesWithFavoriteCount = Injekt.get(),
    private val sourceManager: NovelSourceManager = Injekt.get(),
    private val preferences: SourcePreferences = Injekt.get(),
) : StateScreenModel<MigrateNovelSourceScreenModel.State>(State()) {

    private val setMigrateSorting = SetMigrateSorting(preferences)

    init {
        screenModelScope.launch {
            // combine emits only after each of the three flows has emitted once, so isLoading
            // stays true until then.
            combine(
                getSourcesWithFavoriteCount.subscribe(),
                preferences.migrationSortingMode().changes(),
                preferences.migrationSortingDirection().changes(),
            ) { sources, mode, direction ->
                val items = sources.map { (source, count) -> sourceManager.getOrStub(source.id) to count }
                // Each source id goes through getOrStub, so a source that is not installed still
                // gets a row with its favourite count.
                State(isLoading = false, items = items, sortingMode = mode, sortingDirection = direction)
            }.collectLatest { mutableState.value = it }
        }
    }

    fun toggleSortingMode() {
        // Flips between the two modes and writes the result with the current direction. For
        // example, ALPHABETICAL becomes TOTAL and the direction is unchanged.
        val mode = when (state.value.sortingMode) {
            SetMigrateSorting.Mode.ALPHABETICAL -> SetMigrateSorting.Mode.TOTAL
            SetMigrateSorting.Mode.TOTAL -> SetMigrateSorting.Mode.ALPHABETICAL
        }
        setMigrateSorting.await(mode, state.value.sortingDirection)
    }

    fun toggleSortingDirection() {
        // Same as the mode toggle, but only the direction flips; the mode is written back as it
        // is.
        val direction = when (state.value.sortingDirection) {
            SetMigrateSorting.Direction.ASCENDING -> SetMigrateSorting.Direction.DESCENDING
            SetMigrateSorting.Direction.DESCENDING -> SetMigrateSorting.Direction.ASCENDING
        }
        setMigrateSorting.await(state.value.sortingMode, direction)
    }

    data class State(
        val isLoading: Boolean = true,
        val items: List<Pair<NovelSource, Long>> = emptyList(),
        val sortingMode: SetMigrateSorting.Mode = SetMigrateSorting.Mode.ALPHABETICAL,
        val sortingDirection: SetMigrateSorting.Direction = SetMigrateSorting.Direction.ASCENDING,
    )
}
