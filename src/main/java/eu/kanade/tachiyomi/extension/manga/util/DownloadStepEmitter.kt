package eu.kanade.tachiyomi.extension.manga.util

import eu.kanade.tachiyomi.extension.InstallStep
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the step and keeps the flow going until a completed step has been emitted.
 */
internal class DownloadStepEmitter {
    suspend operator fun invoke(collector: FlowCollector<InstallStep>, step: InstallStep): Boolean {
        collector.emit(step)
        // Returns false after a completed step, ending collection; that step is still emitted
        // first.
        return !step.isCompleted
    }
}
