/*
 * Runs an import plan through the executor and streams its progress into the Importing state. When
 * it finishes, the state is replaced with Done, which carries both the execution report and the
 * review's matching report, with undoing cleared.
 */
package eu.kanade.presentation.more.settings.screen.shikimori

import eu.kanade.presentation.more.settings.screen.shikimori.ShikimoriImportScreenModel.State
import kotlinx.coroutines.flow.update
import tachiyomi.data.shikimori.ShikimoriImportPlanner

private suspend fun ShikimoriImportScreenModel.startImportExecution(review: State.Review, plan: ShikimoriImportPlanner.Plan) {
    val mediaType = review.mediaType
    val report = importExecutor.await(
        mediaType = mediaType,
        plan = plan,
        onProgress = { progress ->
            mutableState.update { current ->
                if (current !is State.Importing) {
                    current
                } else {
                    current.copy(progress = progress)
                }
            }
        },
    )
    // Carry the matching report into the done state.
    mutableState.update {
        State.Done(
            mediaType = mediaType,
            report = report,
            matchingReport = review.matchingReport,
            undoing = false,
        )
    }
}
