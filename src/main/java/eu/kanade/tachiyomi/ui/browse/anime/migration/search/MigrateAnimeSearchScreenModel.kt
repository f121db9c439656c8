/*
 * Loads the anime being migrated and all catalogue sources, marks every source as loading, then
 * searches each source for the anime's title at the same time. Each finished search writes its own
 * entry into the results map, so the screen fills in source by source while the old anime stays
 * alongside.
 */
package eu.kanade.tachiyomi.ui.browse.anime.migration.search

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.anime.model.toDomainAnime
import eu.kanade.tachiyomi.animesource.AnimeCatalogueSource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.anime.interactor.NetworkToLocalAnime
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Searches every anime catalogue for one anime's title; the titles found are the migration targets offered. */
class MigrateAnimeSearchScreenModel(
    private val animeId: Long,
    private val sourceManager: AnimeSourceManager = Injekt.get(),
    private val animeRepository: AnimeRepository = Injekt.get(),
    private val networkToLocalAnime: NetworkToLocalAnime = Injekt.get(),
) : StateScreenModel<MigrateAnimeSearchScreenModel.State>(State()) {

    init {
        screenModelScope.launchIO {
            val anime = animeRepository.getAnimeById(animeId)
            val sources = sourceManager.getCatalogueSources()
            // Every source is entered as Loading before any search starts, so each later write
            // only replaces an existing key and the map's key set stays the same.
            mutableState.update { state -> state.copy(oldAnime = anime, results = sources.associateWith { SearchResult.Loading }) }
            // Each launch is a child of the IO coroutine, so the searches run concurrently and may
            // finish in any order.
            sources.forEach { source -> launch { search(source, anime.title) } }
        }
    }

    private suspend fun search(source: AnimeCatalogueSource, query: String) {
        val result = try {
            val animes = source.getSearchAnime(1, query, source.getFilterList()).animes
                .map { networkToLocalAnime.await(it.toDomainAnime(source.id)) }
                .filter { it.id != animeId }
            SearchResult.Success(animes)
        } catch (e: Exception) {
            SearchResult.Error(e.message ?: e.toString())
        }
        // update retries on contention, so searches finishing at the same moment don't overwrite
        // each other's entries.
        mutableState.update { it.copy(results = it.results + (source to result)) }
    }

    sealed interface SearchResult {
        data object Loading : SearchResult
        data class Error(val message: String) : SearchResult
        data class Success(val animes: List<Anime>) : SearchResult
    }

    data class State(
        val oldAnime: Anime? = null,
        val results: Map<AnimeCatalogueSource, SearchResult> = emptyMap(),
    )
}
