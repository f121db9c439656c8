/*
 * Declares an update interactor for anime extension stores that holds the repository but defines
 * no operations.
 */
package priverix.domain.extensionrepo.anime.interactor

import priverix.domain.extensionstore.anime.repository.AnimeExtensionStoreRepository

class UpdateAnimeExtensionRepo(
    private val repository: AnimeExtensionStoreRepository,
)
