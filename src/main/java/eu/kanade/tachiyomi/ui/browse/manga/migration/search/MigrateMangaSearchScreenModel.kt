/*
 * On creation, loads the old manga and every catalogue source on the IO dispatcher and marks each
 * source Loading. It then launches one child coroutine per source that searches page 1 for the
 * manga's title. Each search replaces its own source's entry with Success or Error as it finishes,
 * so results arrive in any order while the map keeps the sources' order.
 */
package eu.kanade.tachiyomi.ui.browse.manga.migration.search

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import eu.kanade.domain.entries.manga.model.toDomainManga
import eu.kanade.tachiyomi.source.CatalogueSource
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import tachiyomi.core.common.util.lang.launchIO
import tachiyomi.domain.entries.manga.interactor.NetworkToLocalManga
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.domain.entries.manga.repository.MangaRepository
import tachiyomi.domain.source.manga.service.MangaSourceManager
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** Searches every manga catalogue for one manga's title; the titles found are the migration targets offered. */
class MigrateMangaSearchScreenModel(
    private val mangaId: Long,
    private val sourceManager: MangaSourceManager = Injekt.get(),
    private val mangaRepository: MangaRepository = Injekt.get(),
    private val networkToLocalManga: NetworkToLocalManga = Injekt.get(),
) : StateScreenModel<MigrateMangaSearchScreenModel.State>(State()) {

    init {
        screenModelScope.launchIO {
            val manga = mangaRepository.getMangaById(mangaId)
            val sources = sourceManager.getCatalogueSources()
            mutableState.update { state -> state.copy(oldManga = manga, results = sources.associateWith { SearchResult.Loading }) }
            // Children of the launchIO coroutine, so the sources are searched in parallel and all
            // are cancelled with the screen model's scope.
            sources.forEach { source -> launch { search(source, manga.title) } }
        }
    }

    private suspend fun search(source: CatalogueSource, query: String) {
        val result = try {
            // Only the first result page is searched, with the source's default filter list.
            val mangas = source.getSearchManga(1, query, source.getFilterList()).mangas
                .map { networkToLocalManga.await(it.toDomainManga(source.id)) }
                .filter { it.id != mangaId }
            SearchResult.Success(mangas)
        } catch (e: Exception) {
            // Falls back to the exception's string when it has no message.
            SearchResult.Error(e.message ?: e.toString())
        }
        // Updated through a function on the current state, so searches that finish together don't
        // overwrite each other's entries.
        mutableState.update { it.copy(results = it.results + (source to result)) }
    }

    sealed interface SearchResult {
        data object Loading : SearchResult
        data class Error(val message: String) : SearchResult
        data class Success(val mangas: List<Manga>) : SearchResult
    }

    data class State(
        val oldManga: Manga? = null,
        val results: Map<CatalogueSource, SearchResult> = emptyMap(),
    )
}
