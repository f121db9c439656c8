/*
 * Holds a novel extension store repository but defines no operations on it.
 */
package priverix.domain.extensionrepo.novel.interactor

import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository

class UpdateNovelExtensionRepo(
    private val repository: NovelExtensionStoreRepository,
)
