package priverix.domain.extensionrepo.manga.interactor

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.model.legacyBaseUrl

class ReplaceMangaExtensionRepo(
    private val repository: MangaExtensionStoreRepository,
) {
    suspend fun await(repo: ExtensionRepo) {
        // Find the store whose legacy base URL matches the repo's; nothing to replace otherwise.
        val store =
            repository.getAll().firstOrNull {
                it.legacyBaseUrl().trimEnd(*charArrayOf()) == repo.baseUrl.trimEnd(*charArrayOf())
            }
                ?: return
        val updated = store.copy(
            name = repo.name,
            shortName = repo.shortName ?: repo.name,
            signingKeyFingerprint = repo.signingKeyFingerprint,
            // Carry the repo's website over into the store contact.
            contact = store.contact.copy(website = repo.website),
        )
        repository.upsertStore(updated)
    }
}
