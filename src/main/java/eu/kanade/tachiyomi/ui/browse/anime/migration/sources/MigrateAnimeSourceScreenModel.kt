/*
 * Combines the library with the two migration sorting preferences and rebuilds the whole item list
 * whenever any of them changes: favorites are grouped by source, sorted by the chosen mode, then
 * reversed for descending. The toggles never touch state directly; they write the preferences, and
 * the new values come back through the same combine, so state changes only after the preference
 * flows emit.
 */
package eu.kanade.tachiyomi.ui.browse.anime.migration.sources

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.source.interactor.SetMigrateSorting
import eu.kanade.domain.source.service.SourcePreferences
import eu.kanade.presentation.browse.anime.MigrateAnimeSearchItem
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/**
 * The sources to migrate anime from: every source that has library anime, sorted by name or by
 * count as the migration sorting preferences say.
 */
class MigrateAnimeSourceScreenModel(
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val sourceManager: AnimeSourceManager = Injekt.get(),
    private val preferences: SourcePreferences = Injekt.get(),
) : StateScreenModel<MigrateAnimeSourceScreenModel.State>(State()) {

    private val setMigrateSorting = SetMigrateSorting(preferences)

    init {
        screenModelScope.launch {
            // distinctBy keeps one entry per anime id, so an anime counts once toward its source's
            // total, and only favorites are counted.
            combine(
                animeRepository.getLibraryAnimeAsFlow(),
                preferences.migrationSortingMode().changes(),
                preferences.migrationSortingDirection().changes(),
            ) { library, mode, direction ->
                val items = library.map { it.anime }.distinctBy { it.id }.filter { it.favorite }
                    .groupBy { it.source }
                    .map { (id, anime) -> MigrateAnimeSearchItem(sourceManager.getOrStub(id), anime) }
                    .sortedWith(
                        when (mode) {
                            SetMigrateSorting.Mode.ALPHABETICAL -> compareBy { it.source.name.lowercase() }
                            // Equal totals fall back to lowercased name: two sources with 3 anime
                            // each, named B and a, sort a then B. Descending reverses the finished
                            // list, tie-break included, so they become B then a.
                            SetMigrateSorting.Mode.TOTAL -> compareBy<MigrateAnimeSearchItem> { it.result.size }
                                .thenBy { it.source.name.lowercase() }
                        },
                    )
                    .let { if (direction == SetMigrateSorting.Direction.DESCENDING) it.reversed() else it }
                // Mode and direction stored in State are the preference values, which is what the
                // toggles read.
                State(items.toImmutableList(), mode, direction)
            }.collectLatest { mutableState.value = it }
        }
    }

    fun toggleSortingMode() {
        val mode = when (state.value.sortingMode) {
            SetMigrateSorting.Mode.ALPHABETICAL -> SetMigrateSorting.Mode.TOTAL
            SetMigrateSorting.Mode.TOTAL -> SetMigrateSorting.Mode.ALPHABETICAL
        }
        // Both values are written, the unchanged direction taken from current state.
        setMigrateSorting.await(mode, state.value.sortingDirection)
    }

    fun toggleSortingDirection() {
        val direction = when (state.value.sortingDirection) {
            SetMigrateSorting.Direction.ASCENDING -> SetMigrateSorting.Direction.DESCENDING
            SetMigrateSorting.Direction.DESCENDING -> SetMigrateSorting.Direction.ASCENDING
        }
        // The unchanged mode is taken from current state and written along with the new direction.
        setMigrateSorting.await(state.value.sortingMode, direction)
    }

    /**
     * These defaults show until the combine first emits.
     */
    data class State(
        val items: ImmutableList<MigrateAnimeSearchItem> = persistentListOf(),
        val sortingMode: SetMigrateSorting.Mode = SetMigrateSorting.Mode.ALPHABETICAL,
        val sortingDirection: SetMigrateSorting.Direction = SetMigrateSorting.Direction.ASCENDING,
    )
}
