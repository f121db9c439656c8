/*
 * Suspends until each given job finishes, joining them in list order.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import kotlinx.coroutines.Job

private suspend fun NovelReaderScreenModel.awaitDisposalCleanupJobs(jobs: List<Job>) {
    for (job in jobs) {
        job.join()
    }
}
