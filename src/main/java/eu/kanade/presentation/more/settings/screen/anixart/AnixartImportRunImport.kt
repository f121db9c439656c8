/*
 * Imports the reviewed plan, shows progress as Importing, optionally syncs the tracker, and ends
 * in Done with both reports.
 */
package eu.kanade.presentation.more.settings.screen.anixart

import eu.kanade.tachiyomi.data.anixart.AnixartTrackerSync
import kotlinx.coroutines.flow.update
import tachiyomi.data.anixart.AnixartImportPlanner

internal suspend fun AnixartImportScreenModel.runImport(
    plan: AnixartImportPlanner.Plan,
    review: AnixartImportScreenModel.State.Review,
) {
    val importResult = importEntries.await(plan) { done, total ->
        mutableState.update { AnixartImportScreenModel.State.Importing(done, total) }
    }
    var trackerReport: AnixartTrackerSync.Report? = null
    // The report stays null when sync is off, and sync runs only after await returns.
    if (review.syncToShikimori) {
        trackerReport = syncTrackerForReview(review)
    }
    mutableState.update {
        AnixartImportScreenModel.State.Done(importResult, review.matchingReport, trackerReport, false)
    }
}
