package eu.kanade.tachiyomi.ui.browse.novel.migration.sources

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.interactor.SetMigrateSorting
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.tachiyomi.novelsource.NovelSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.novel.interactor.GetNovelFavorites
import tachiyomi.domain.source.novel.service.NovelSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The sources to migrate novels from: every source that has favourites, with their count, sorted
 * by name or by count as the migration sorting preferences say.
 */
class MigrateNovelSourceScreenModel(
    private val getFavorites: GetNovelFavorites = Injekt.get(),
    private val sourceManager: NovelSourceManager = Injekt.get(),
    private val preferences: SourcePreferences = Injekt.get(),
) : StateScreenModel<MigrateNovelSourceScreenModel.State>(State()) {

    private val setMigrateSorting = SetMigrateSorting(preferences)

    init {
        screenModelScope.launch {
            combine(
                getFavorites.novelRepository.getLibraryNovelAsFlow(),
                preferences.migrationSortingMode().changes(),
                preferences.migrationSortingDirection().changes(),
                // The names follow the sources as their extensions load.
                sourceManager.getCatalogueSources(),
            ) { library, mode, direction, _ ->
                val counts = library.map { it.novel }.distinctBy { it.id }.filter { it.favorite }
                    .groupingBy { it.source }.eachCount()
                val items = counts.map { (id, count) -> sourceManager.getOrStub(id) to count.toLong() }
                    .sortedWith(
                        when (mode) {
                            SetMigrateSorting.Mode.ALPHABETICAL -> compareBy { it.first.name.lowercase() }
                            SetMigrateSorting.Mode.TOTAL -> compareBy<Pair<NovelSource, Long>> { it.second }
                                .thenBy { it.first.name.lowercase() }
                        },
                    )
                    .let { if (direction == SetMigrateSorting.Direction.DESCENDING) it.reversed() else it }
                State(isLoading = false, items = items, sortingMode = mode, sortingDirection = direction)
            }.collectLatest { mutableState.value = it }
        }
    }

    fun toggleSortingMode() {
        val mode = when (state.value.sortingMode) {
            SetMigrateSorting.Mode.ALPHABETICAL -> SetMigrateSorting.Mode.TOTAL
            SetMigrateSorting.Mode.TOTAL -> SetMigrateSorting.Mode.ALPHABETICAL
        }
        setMigrateSorting.await(mode, state.value.sortingDirection)
    }

    fun toggleSortingDirection() {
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
