/*
 * Exposes the number of novel extension stores as a flow of Ints.
 */
package priverix.domain.extensionrepo.novel.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import priverix.domain.extensionstore.novel.repository.NovelExtensionStoreRepository

class GetNovelExtensionRepoCount(
    private val repository: NovelExtensionStoreRepository,
) {
    /**
     * Each count from the repository is converted to Int as it arrives.
     */
    fun subscribe(): Flow<Int> = repository.getCount().map { it.toInt() }
}
