package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.domain.library.novel.model.NovelLibrarySort

// Combines the sort and its numeric preference into sort preferences.
internal fun sortPreferencesFlow1(
    sort: NovelLibrarySort,
    value: Int,
): NovelLibraryScreenModel.SortPreferences {
    // Any Int is accepted as value, and nothing is checked here.
    return NovelLibraryScreenModel.SortPreferences(sort, value)
}
