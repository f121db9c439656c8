/*
 * Exposes the repository's store count as a Flow of Int.
 */
package priverix.domain.extensionrepo.anime.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository

/**
 * Counts anime extension stores.
 */
class GetAnimeExtensionRepoCount(
    private val repository: AnimeExtensionStoreRepository,
) {
    fun subscribe(): Flow<Int> {
        // Each value from subscribeCount is converted with toInt, so a new count is emitted
        // whenever the repository's stream emits.
        return repository.subscribeCount().map { it.toInt() }
    }
}
