/*
 * Wraps an upstream flow of paging data so that every value it emits passes through
 * NovelFilterCollector before reaching whoever collects this flow.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.domain.entries.novel.model.Novel

/** Lazily applies [NovelFilterCollector] over [upstream]. */
private class NovelFilterFlow(
    private val upstream: Flow<PagingData<Novel>>,
    private val screenModel: BrowseNovelSourceScreenModel,
) : Flow<PagingData<Novel>> {
    /**
     * Nothing runs until collect is called, and each collection starts its own upstream collection
     * with a fresh filtering collector.
     */
    override suspend fun collect(collector: FlowCollector<PagingData<Novel>>) {
        upstream.collect(NovelFilterCollector(collector, screenModel))
    }
}
