/*
 * Converts each emitted list of extension stores into a list of extension repos, keeping the
 * element order.
 */
package priverix.domain.extensionrepo.manga.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import priverix.domain.extensionrepo.model.ExtensionRepo
import priverix.domain.extensionstore.model.ExtensionStore
import priverix.domain.extensionstore.toExtensionRepo

/**
 * Collecting this flow collects the upstream through the mapping, element by element.
 */
class GetMangaExtensionRepoSubscribeAllFlow(
    upstream: Flow<List<ExtensionStore>>,
) : Flow<List<ExtensionRepo>> by upstream.map({ list -> list.map { it.toExtensionRepo() } })
