/*
 * Adapts combine over the given flows into a typed flow that recomputes the base library result
 * through the model whenever any flow emits, once every flow has emitted.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine

/**
 * Combines the library pipeline flows into a single base library result.
 */
internal class NovelLibraryCombinedFlow(
    private val flows: Array<Flow<*>>,
    private val model: NovelLibraryScreenModel,
) : Flow<NovelLibraryScreenModel.NovelBaseLibraryResult> {
    override suspend fun collect(collector: FlowCollector<NovelLibraryScreenModel.NovelBaseLibraryResult>) {
        // The cast throws ClassCastException if transformPipelineState returns anything other than
        // a NovelBaseLibraryResult.
        combine(*flows) { args: Array<Any?> ->
            model.transformPipelineState(args) as NovelLibraryScreenModel.NovelBaseLibraryResult
        }.collect(collector)
    }
}
