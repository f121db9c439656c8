/*
 * Copies a FilterPreferences snapshot into the screen state's filter fields.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.update

private fun NovelLibraryScreenModel.applyFilterPreferences(preferences: NovelLibraryScreenModel.FilterPreferences) {
    // update retries the copy if another writer changes the state in the meantime, so changes that
    // writer makes to other fields are kept.
    mutableState.update {
        it.copy(
            filterDownloadedOnly = preferences.downloadedOnly,
            filterDownloaded = preferences.downloadedFilter,
            filterUnread = preferences.unreadFilter,
            filterStarted = preferences.startedFilter,
            filterBookmarked = preferences.bookmarkedFilter,
            filterCompleted = preferences.completedFilter,
            filterIntervalCustom = preferences.filterIntervalCustom,
        )
    }
}
