/*
 * Wraps a manga extension store repository in a class that declares no members of its own.
 */
package priverix.domain.extensionrepo.manga.interactor

import priverix.domain.extensionstore.manga.repository.MangaExtensionStoreRepository

class GetMangaExtensionRepoCount(
    private val repository: MangaExtensionStoreRepository,
)
