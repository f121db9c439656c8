/*
 * Removes the first stored anime store whose legacy base URL matches the given one; if nothing
 * matches, nothing happens.
 */
package priverix.domain.extensionrepo.anime.interactor

import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository
import priverix.domain.extensionstore.model.legacyBaseUrl

class DeleteAnimeExtensionRepo(
    private val repository: AnimeExtensionStoreRepository,
) {

    suspend fun await(baseUrl: String) {
        // Trailing slashes are trimmed on both sides, so "a/" equals "a".
        val normalizedBaseUrl = baseUrl.trimEnd('/')
        repository.getAll()
            .firstOrNull { it.legacyBaseUrl().trimEnd('/') == normalizedBaseUrl }
            ?.let { repository.remove(it.indexUrl) }
    }
}
