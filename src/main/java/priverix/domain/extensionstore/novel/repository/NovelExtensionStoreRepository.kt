/*
 * Novel stores; getCount is another name for getCountAsFlow, giving the same count flow.
 */
package priverix.domain.extensionstore.novel.repository

import kotlinx.coroutines.flow.Flow
import priverix.domain.extensionstore.repository.ExtensionStoreRepository

/** The novel extension stores. */
interface NovelExtensionStoreRepository : ExtensionStoreRepository {
    fun getCount(): Flow<Long> = getCountAsFlow()
}
