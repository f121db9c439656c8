/*
 * Re-emits each upstream number as an Int by truncating through Long, so 3.9 becomes 3.
 */
package priverix.domain.extensionrepo.manga.interactor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetMangaExtensionRepoCountSubscribeFlow(
    upstream: Flow<Number>,
) : Flow<Int> by upstream.map({ it.toLong().toInt() })
