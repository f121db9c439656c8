/*
 * Projects each screen State from the source flow to its groupType, re-emitting unchanged values
 * because nothing filters out repeats.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class NovelLibraryGroupTypeFlow(
    private val source: Flow<NovelLibraryScreenModel.State>,
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) =
        source.collect { collector.emit(it.groupType) }
}
