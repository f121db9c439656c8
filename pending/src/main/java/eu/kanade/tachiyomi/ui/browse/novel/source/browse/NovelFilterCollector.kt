package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.paging.PagingData
import androidx.paging.filter
import kotlinx.coroutines.flow.FlowCollector
import tachiyomi.domain.entries.novel.model.Novel

/** Hides library novels when "Hide in library items" is enabled, by mapping
 *  each emitted [PagingData] through [PagingData.filter]. */
private class NovelFilterCollector(
    private val collector: FlowCollector<PagingData<Novel>>,
    private val screenModel: BrowseNovelSourceScreenModel,
) : FlowCollector<PagingData<Novel>> {
    override suspend fun emit(value: PagingData<Novel>) {
        // The setting is read inside the predicate rather than captured once. When hiding is off,
        // every novel passes.
        val filtered = value.filter { !screenModel.hideInLibraryItems || !it.favorite }
        collector.emit(filtered)
    }
}
