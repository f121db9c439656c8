/*
 * Projects each screen State from the source flow to its nullable searchQuery, re-emitting
 * unchanged values because nothing filters out repeats.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NovelLibrarySearchQueryFlow(
    private val source: Flow<NovelLibraryScreenModel.State>,
) : Flow<String?> {
    override suspend fun collect(collector: FlowCollector<String?>) =
        source.collect { collector.emit(it.searchQuery) }
}
