/*
 * Runs the novel library pipeline: each new libraryPipelineActive value restarts the transform,
 * and each newer result cancels the previous collection.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.transformLatest

class LibraryPipelineCollector(private val model: NovelLibraryScreenModel) {
    suspend fun run() {
        model.libraryPipelineActive
            .transformLatest(libraryFlatMapLatest(model))
            .collectLatest(libraryCollectLatest(model))
    }
}
