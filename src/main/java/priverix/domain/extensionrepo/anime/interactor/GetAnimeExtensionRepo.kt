/*
 * Reads anime extension stores from the repository and maps each to an ExtensionRepo, either as a
 * one-time list or as a Flow that re-maps every emitted list.
 */
package priverix.domain.extensionrepo.anime.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.toExtensionRepo

class GetAnimeExtensionRepo(
    private val repository: AnimeExtensionStoreRepository,
) {

    suspend fun getAll(): List<ExtensionRepo> {
        // The legacy migration runs before reading, so the one-time list includes migrated stores;
        // subscribeAll skips this step.
        repository.ensureLegacyMigrated()
        return repository.getAll().map { it.toExtensionRepo() }
    }

    fun subscribeAll(): Flow<List<ExtensionRepo>> {
        return repository.subscribeAll().map { list -> list.map { it.toExtensionRepo() } }
    }
}
