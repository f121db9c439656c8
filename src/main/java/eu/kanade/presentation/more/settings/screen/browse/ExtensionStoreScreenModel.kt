/*
 * Lists the extension stores of the chosen kind from a live repository subscription, and adds,
 * deletes and refreshes them in background coroutines. Anime stores are created and deleted
 * through the anime interactors, while manga and novel stores go to the repository directly. Every
 * outcome reaches the UI only through the single State: the stores and the loaded flag come from
 * the subscription, plus the open dialog and an add error.
 */
package eu.kanade.presentation.more.settings.screen.browse

import cafe.adriel.voyager.core.model.StateScreenModel
import cafe.adriel.voyager.core.model.screenModelScope
import kotlinx.coroutines.flow.update
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import priverix.domain.extensionrepo.anime.interactor.CreateAnimeExtensionRepo
import priverix.domain.extensionrepo.anime.interactor.DeleteAnimeExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.model.legacyBaseUrl
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import priverix.domain.extensionstore.repository.ExtensionStoreRepository
import tachiyomi.core.common.util.lang.launchIO
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The extension stores of one media type: listed, added by URL (with an optional name), deleted, refreshed. */
class ExtensionStoreScreenModel(private val kind: Kind) : StateScreenModel<ExtensionStoreScreenModel.State>(State()) {

    enum class Kind { ANIME, MANGA, NOVEL }

    /**
     * Chosen once from kind. The AnimeExtensionStoreRepository casts in addStore and deleteStore
     * succeed because they run only when kind is ANIME, the branch that fetched that type.
     */
    private val repository: ExtensionStoreRepository = when (kind) {
        Kind.ANIME -> Injekt.get<AnimeExtensionStoreRepository>()
        Kind.MANGA -> Injekt.get<MangaExtensionStoreRepository>()
        Kind.NOVEL -> Injekt.get<NovelExtensionStoreRepository>()
    }

    init {
        screenModelScope.launchIO {
            // Migration finishes before the subscription starts, so loaded stays false until it is
            // done and the first list arrives. Adds, deletes and refreshes show up in the list
            // through this same collection.
            repository.ensureLegacyMigrated()
            repository.subscribeAll().collect { stores -> mutableState.update { it.copy(stores = stores, loaded = true) } }
        }
    }

    fun showDialog(dialog: Dialog?) = mutableState.update { it.copy(dialog = dialog) }

    fun addStore(url: String, name: String?) {
        screenModelScope.launchIO {
            val result = when (kind) {
                Kind.ANIME -> CreateAnimeExtensionRepo(repository as AnimeExtensionStoreRepository).await(url, name)
                else -> insert(url.trim(), name)
            }
            mutableState.update {
                // Success closes the dialog and clears any error. A duplicate gives EXISTS. Every
                // other result, such as InvalidUrl, gives INVALID and leaves the dialog open.
                when (result) {
                    CreateAnimeExtensionRepo.Result.Success -> it.copy(dialog = null, error = null)
                    CreateAnimeExtensionRepo.Result.RepoAlreadyExists -> it.copy(error = Error.EXISTS)
                    else -> it.copy(error = Error.INVALID)
                }
            }
        }
    }

    private suspend fun insert(input: String, name: String?): CreateAnimeExtensionRepo.Result {
        // okhttp parses the input and rewrites it in canonical form, with a lower-case scheme and
        // host and / for an empty path. The duplicate check therefore compares normalized strings,
        // and unparsable input is InvalidUrl.
        val url = input.toHttpUrlOrNull()?.toString() ?: return CreateAnimeExtensionRepo.Result.InvalidUrl
        if (repository.getAll().any { it.indexUrl == url }) return CreateAnimeExtensionRepo.Result.RepoAlreadyExists
        // A failed insert is also reported as InvalidUrl.
        repository.insert(url).onFailure { return CreateAnimeExtensionRepo.Result.InvalidUrl }
        // The name is set in a second step: the new row is read back by its URL and upserted with
        // the name. A blank name is ignored, and if the row is not found the store stays unnamed.
        if (!name.isNullOrBlank()) {
            repository.getAll().firstOrNull { it.indexUrl == url }?.let { repository.upsertStore(it.copy(name = name)) }
        }
        return CreateAnimeExtensionRepo.Result.Success
    }

    fun deleteStore(store: ExtensionStore) {
        screenModelScope.launchIO {
            when (kind) {
                Kind.ANIME -> DeleteAnimeExtensionRepo(repository as AnimeExtensionStoreRepository).await(store.legacyBaseUrl())
                else -> repository.remove(store.indexUrl)
            }
            // Only the dialog is cleared here; the list changes through the subscription started
            // in init.
            mutableState.update { it.copy(dialog = null) }
        }
    }

    fun refresh() {
        // Fire and forget: nothing in State tracks the refresh or its failures.
        screenModelScope.launchIO { repository.refreshAll() }
    }

    fun clearError() = mutableState.update { it.copy(error = null) }

    sealed interface Dialog {
        data object Create : Dialog
        data class Delete(val store: ExtensionStore) : Dialog
    }

    enum class Error { INVALID, EXISTS }

    data class State(
        val stores: List<ExtensionStore> = emptyList(),
        val loaded: Boolean = false,
        val dialog: Dialog? = null,
        val error: Error? = null,
    )
}
