/*
 * Lists novel repositories, first copying legacy rows into an empty store table, then converting
 * each stored store into the repository model.
 */
package priverix.domain.extensionrepo.novel.interactor

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository
import priverix.domain.extensionstore.toExtensionRepo

class GetNovelExtensionRepo(
    private val repository: NovelExtensionStoreRepository,
) {
    suspend fun getAll(): List<ExtensionRepo> {
        repository.ensureLegacyMigrated()
        return repository.getAll().map { it.toExtensionRepo() }
    }
}
