package tachiyomi.domain.library.service

import tachiyomi.core.common.preference.Preference
import tachiyomi.core.common.preference.PreferenceStore
import tachiyomi.core.common.preference.TriState
import tachiyomi.core.common.preference.getEnum
import tachiyomi.domain.library.model.AuroraLibraryCardStyle
import tachiyomi.domain.library.model.LibraryDisplayMode
import tachiyomi.domain.library.novel.model.NovelLibrarySort

/**
 * Library settings: display, badges, the novel library's filters, grouping, the default category
 * and the update restrictions. Column counts and update counters are kept in [preferenceStore]
 * under their own keys.
 */
class LibraryPreferences(
    val preferenceStore: PreferenceStore,
) {

    fun displayMode(): Preference<LibraryDisplayMode> = preferenceStore.getObject(
        "pref_display_mode_library",
        LibraryDisplayMode.default,
        LibraryDisplayMode::serialize,
        LibraryDisplayMode::deserialize,
    )

    fun animeDisplayMode(): Preference<LibraryDisplayMode> = preferenceStore.getObject(
        "pref_display_mode_animelib",
        LibraryDisplayMode.default,
        LibraryDisplayMode::serialize,
        LibraryDisplayMode::deserialize,
    )

    fun auroraLibraryCardStyle(): Preference<AuroraLibraryCardStyle> =
        preferenceStore.getEnum("pref_aurora_library_card_style", AuroraLibraryCardStyle.Standard)

    fun downloadBadge(): Preference<Boolean> = preferenceStore.getBoolean("display_download_badge", false)

    fun languageBadge(): Preference<Boolean> = preferenceStore.getBoolean("display_language_badge", false)

    // Novel library sort: the order within a category, and the seed of the random order (a new
    // seed shuffles again).

    fun novelSortingMode(): Preference<NovelLibrarySort> = preferenceStore.getObject(
        "novel_library_sorting_mode",
        NovelLibrarySort.default,
        NovelLibrarySort::serialize,
        NovelLibrarySort::deserialize,
    )

    fun novelRandomSortSeed(): Preference<Int> = preferenceStore.getInt("novel_library_random_sort_seed", 0)

    // Novel library filters

    fun filterDownloadedNovel(): Preference<TriState> =
        preferenceStore.getEnum("pref_filter_novellib_downloaded_v2", TriState.DISABLED)

    fun filterUnreadNovel(): Preference<TriState> =
        preferenceStore.getEnum("pref_filter_novellib_unread_v2", TriState.DISABLED)

    fun filterStartedNovel(): Preference<TriState> =
        preferenceStore.getEnum("pref_filter_novellib_started_v2", TriState.DISABLED)

    fun filterBookmarkedNovel(): Preference<TriState> =
        preferenceStore.getEnum("pref_filter_novellib_bookmarked_v2", TriState.DISABLED)

    fun filterCompletedNovel(): Preference<TriState> =
        preferenceStore.getEnum("pref_filter_novellib_completed_v2", TriState.DISABLED)

    fun filterIntervalCustom(): Preference<TriState> =
        preferenceStore.getEnum("pref_filter_library_interval_custom", TriState.DISABLED)

    // Grouping: one grouping applied to every library while [globalGroupLibrary] is on.

    fun globalGroupLibrary(): Preference<Boolean> = preferenceStore.getBoolean("pref_global_group_library", false)

    fun globalGroupLibraryBy(): Preference<Int> = preferenceStore.getInt("pref_global_group_library_by", 0)

    /** The category id new novel favourites go to; -1 asks each time. */
    fun defaultNovelCategory(): Preference<Int> = preferenceStore.getInt("default_novel_category", -1)

    /** Entries the library update skips: "manga_ongoing", "manga_fully_read", "manga_started". */
    fun autoUpdateItemRestrictions(): Preference<Set<String>> =
        preferenceStore.getStringSet("library_update_manga_restriction", setOf(ITEM_NON_COMPLETED))

    enum class ChapterSwipeAction {
        ToggleRead,
        ToggleBookmark,
        Download,
        Disabled,
    }

    enum class EpisodeSwipeAction {
        ToggleSeen,
        ToggleBookmark,
        ToggleFillermark,
        Download,
        Disabled,
    }

    enum class NovelSwipeAction {
        ToggleRead,
        ToggleBookmark,
        ToggleDownload,
        None,
        Disabled,
    }

    companion object {
        const val ITEM_NON_COMPLETED = "manga_ongoing"
        const val ITEM_HAS_UNREAD = "manga_fully_read"
        const val ITEM_NON_READ = "manga_started"
    }
}
