/*
 * Updates the stored novel extension store that matches a given repository. It matches on base URL
 * and copies in the repository's name, short name, signing key fingerprint and website.
 */
package priverix.domain.extensionrepo.novel.interactor

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.model.legacyBaseUrl
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository

class ReplaceNovelExtensionRepo(
    private val repository: NovelExtensionStoreRepository,
) {
    suspend fun await(repo: ExtensionRepo) {
        val baseUrl = repo.baseUrl.trimEnd(*charArrayOf())
        // The first store whose legacy base URL matches is used; if none matches, the method
        // returns without writing anything.
        val existing = repository.getAll().firstOrNull { store ->
            store.legacyBaseUrl().trimEnd(*charArrayOf()) == baseUrl
        } ?: return

        // Fields not named here are kept from the existing store, including the other contact
        // fields; a null shortName falls back to the name.
        repository.upsertStore(
            existing.copy(
                name = repo.name,
                shortName = repo.shortName ?: repo.name,
                signingKeyFingerprint = repo.signingKeyFingerprint,
                contact = existing.contact.copy(
                    website = repo.website,
                ),
            ),
        )
    }
}
