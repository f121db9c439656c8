/*
 * Resets library filtering by writing preferences directly. Downloaded-only is turned off, and
 * each listed novel filter, plus the custom-interval filter, is set to DISABLED.
 */
package eu.kanade.tachiyomi.ui.library.novel

import tachiyomi.core.common.preference.TriState

internal class NovelLibraryTabContentResetFilters(private val receiver: NovelLibraryScreenModel) : Function0<Unit> {
  override operator fun invoke() {
    val initialFiltersState: NovelLibraryScreenModel = receiver
    // Downloaded-only lives in the base preferences, apart from the library filter preferences
    // below, so both stores must be written.
    initialFiltersState.basePreferences.downloadedOnly().set(false)
    initialFiltersState.libraryPreferences.filterDownloadedNovel().set(TriState.DISABLED)
    initialFiltersState.libraryPreferences.filterUnreadNovel().set(TriState.DISABLED)
    initialFiltersState.libraryPreferences.filterStartedNovel().set(TriState.DISABLED)
    initialFiltersState.libraryPreferences.filterBookmarkedNovel().set(TriState.DISABLED)
    initialFiltersState.libraryPreferences.filterCompletedNovel().set(TriState.DISABLED)
    initialFiltersState.libraryPreferences.filterIntervalCustom().set(TriState.DISABLED)
  }
}
