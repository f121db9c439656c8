/*
 * Finds the stored anime extension store whose legacy base URL equals the given repo's base URL,
 * then overwrites its name, short name, signing key fingerprint and website; with no match it
 * returns without writing.
 */
package priverix.domain.extensionrepo.anime.interactor

import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.model.legacyBaseUrl

class ReplaceAnimeExtensionRepo(
    private val repository: AnimeExtensionStoreRepository,
) {
    suspend fun await(repo: ExtensionRepo) {
        // trimEnd with an empty character set removes nothing, so the match is exact string
        // equality.
        val base = repo.baseUrl.trimEnd(*charArrayOf())
        val store = repository.getAll()
            .firstOrNull { it.legacyBaseUrl().trimEnd(*charArrayOf()) == base }
            ?: return
        // With no short name, the full name is stored as the short name.
        val shortName = repo.shortName ?: repo.name
        // copy keeps all other store fields, and only the contact's website changes.
        repository.upsertStore(
            store.copy(
                name = repo.name,
                shortName = shortName,
                signingKeyFingerprint = repo.signingKeyFingerprint,
                contact = store.contact.copy(website = repo.website),
            ),
        )
    }
}
