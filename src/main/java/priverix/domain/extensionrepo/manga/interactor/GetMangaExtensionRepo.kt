package priverix.domain.extensionrepo.manga.interactor

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.toExtensionRepo

class GetMangaExtensionRepo(
    private val repository: MangaExtensionStoreRepository,
) {
    suspend fun getAll(): List<ExtensionRepo> {
        // Make sure legacy repos have been migrated before reading the stores.
        repository.ensureLegacyMigrated()
        return repository.getAll().map { it.toExtensionRepo() }
    }

}
