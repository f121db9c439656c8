/*
 * Copies the sort mode and the random-sort seed from SortPreferences into the screen state
 * together, in one update.
 */
package eu.kanade.tachiyomi.ui.library.novel

import kotlinx.coroutines.flow.update

private fun NovelLibraryScreenModel.applySortPreferences(preferences: NovelLibraryScreenModel.SortPreferences) {
    mutableState.update {
        it.copy(
            sort = preferences.sortMode,
            randomSortSeed = preferences.randomSortSeed,
        )
    }
}
