/*
 * Models one stored anime, which may be a season of a parent anime, and decodes two packed Long
 * flag words: episodeFlags for the episode list and seasonFlags for the season list. Each filter
 * uses two bits, one for include and one for exclude, and is read through triState. Sort
 * direction, sort key, display mode and grid size are read by masking, with a shift for the grid
 * size. The companion holds every bit constant and create(), a placeholder with id and source -1.
 */
package tachiyomi.domain.entries.anime.model

import eu.kanade.tachiyomi.animesource.model.FetchType
import tachiyomi.core.common.preference.TriState
import talnerio.domain.anime.SeasonDisplayMode

/**
 * Fields from artist on have defaults, so only id through initialized must be given, as create()
 * shows.
 */
data class Anime(
    val id: Long,
    val source: Long,
    val favorite: Boolean,
    val dateAdded: Long,
    val url: String,
    val title: String,
    val thumbnailUrl: String?,
    val initialized: Boolean,
    val artist: String? = null,
    val author: String? = null,
    val description: String? = null,
    val genre: List<String>? = null,
    val status: Long = 0L,
    val notes: String = "",
    val fetchType: FetchType = FetchType.Episodes,
    /** The anime whose season this entry is, its season number and its place in the parent's list. */
    val parentId: Long? = null,
    val seasonNumber: Double = -1.0,
    val seasonSourceOrder: Long = 0L,
    /** The episode list's filters, sort and display (the EPISODE_* bits), and the season list's (the SEASON_* bits). */
    val episodeFlags: Long = 0L,
    val seasonFlags: Long = 0L,
) {
    /** The genres the title screen shows (none when the source gave none). */
    val displayGenre: List<String>
        get() = genre.orEmpty()

    /**
     * Yields one of the EPISODE_SORTING_* values from bits 0x300. For example, flags 0x201 give
     * 0x200, which is upload date.
     */
    val sorting: Long
        get() = episodeFlags and EPISODE_SORTING_MASK

    /**
     * Yields EPISODE_DISPLAY_NAME (0) or EPISODE_DISPLAY_NUMBER, taken from bit 0x00100000 alone.
     */
    val displayMode: Long
        get() = episodeFlags and EPISODE_DISPLAY_MASK

    /**
     * Reads bits 0x2 and 0x4. If both are set, the include bit wins and the result is ENABLED_IS.
     */
    val unseenFilter: TriState
        get() = triState(episodeFlags, EPISODE_SHOW_UNSEEN, EPISODE_SHOW_SEEN)

    val bookmarkedFilter: TriState
        get() = triState(episodeFlags, EPISODE_SHOW_BOOKMARKED, EPISODE_SHOW_NOT_BOOKMARKED)

    val fillermarkedFilter: TriState
        get() = triState(episodeFlags, EPISODE_SHOW_FILLERMARKED, EPISODE_SHOW_NOT_FILLERMARKED)

    /**
     * Infix and binds tighter than ==, so this compares the masked bit. Descending is the zero
     * value, so a word of 0 sorts descending and bit 0x1 means ascending.
     */
    fun sortDescending(): Boolean = episodeFlags and EPISODE_SORT_DIR_MASK == EPISODE_SORT_DESC

    val seasonUnseenFilter: TriState
        get() = triState(seasonFlags, SEASON_SHOW_UNSEEN, SEASON_SHOW_SEEN)

    val seasonStartedFilter: TriState
        get() = triState(seasonFlags, SEASON_SHOW_STARTED, SEASON_SHOW_NOT_STARTED)

    val seasonCompletedFilter: TriState
        get() = triState(seasonFlags, SEASON_SHOW_COMPLETED, SEASON_SHOW_NOT_COMPLETED)

    val seasonBookmarkedFilter: TriState
        get() = triState(seasonFlags, SEASON_SHOW_BOOKMARKED, SEASON_SHOW_NOT_BOOKMARKED)

    val seasonFillermarkedFilter: TriState
        get() = triState(seasonFlags, SEASON_SHOW_FILLERMARKED, SEASON_SHOW_NOT_FILLERMARKED)

    /**
     * Follows the same rule for seasons: bit 0x10000 clear means descending.
     */
    fun seasonSortDescending(): Boolean = seasonFlags and SEASON_SORT_DIR_MASK == SEASON_SORT_DESC

    /**
     * fromFlag receives the bits still in place (0, 0x20000, 0x40000 or 0x60000), not shifted
     * down.
     */
    val seasonDisplayGridMode: SeasonDisplayMode
        get() = SeasonDisplayMode.fromFlag(seasonFlags and SEASON_DISPLAY_MODE_MASK)

    /** The grid's columns (0: the screen's own). */
    val seasonDisplayGridSize: Int
        get() = ((seasonFlags and SEASON_GRID_SIZE_MASK) shr SEASON_GRID_SIZE_SHIFT).toInt()

    /**
     * Episode and season bits live in separate words, so equal values such as 0x2 mean different
     * things in each.
     */
    companion object {
        // The zero-valued constants (descending, source sort, name display) are what an all-zero
        // word reads as.
        const val EPISODE_SORT_DESC = 0x00000000L
        const val EPISODE_SORT_ASC = 0x00000001L
        const val EPISODE_SORT_DIR_MASK = 0x00000001L
        const val EPISODE_SHOW_UNSEEN = 0x00000002L
        const val EPISODE_SHOW_SEEN = 0x00000004L
        const val EPISODE_UNSEEN_MASK = 0x00000006L
        const val EPISODE_SHOW_DOWNLOADED = 0x00000008L
        const val EPISODE_SHOW_NOT_DOWNLOADED = 0x00000010L
        const val EPISODE_DOWNLOADED_MASK = 0x00000018L
        const val EPISODE_SHOW_BOOKMARKED = 0x00000020L
        const val EPISODE_SHOW_NOT_BOOKMARKED = 0x00000040L
        const val EPISODE_BOOKMARKED_MASK = 0x00000060L
        // The fillermark pair sits above the sorting field 0x300, at 0x400 and 0x800.
        const val EPISODE_SHOW_FILLERMARKED = 0x00000400L
        const val EPISODE_SHOW_NOT_FILLERMARKED = 0x00000800L
        const val EPISODE_FILLERMARKED_MASK = 0x00000C00L
        // Forms a two-bit field that is read whole: 0x0, 0x100, 0x200 or 0x300. Compare it with
        // ==, not with a bit test, since 0x300 contains both 0x100 and 0x200.
        const val EPISODE_SORTING_SOURCE = 0x00000000L
        const val EPISODE_SORTING_NUMBER = 0x00000100L
        const val EPISODE_SORTING_UPLOAD_DATE = 0x00000200L
        const val EPISODE_SORTING_ALPHABET = 0x00000300L
        const val EPISODE_SORTING_MASK = 0x00000300L
        const val EPISODE_DISPLAY_NAME = 0x00000000L
        const val EPISODE_DISPLAY_NUMBER = 0x00100000L
        const val EPISODE_DISPLAY_MASK = 0x00100000L

        // No season constant uses bit 0x1; the downloaded pair starts at 0x2.
        const val SEASON_SHOW_DOWNLOADED = 0x00000002L
        const val SEASON_SHOW_NOT_DOWNLOADED = 0x00000004L
        const val SEASON_DOWNLOADED_MASK = 0x00000006L
        const val SEASON_SHOW_UNSEEN = 0x00000008L
        const val SEASON_SHOW_SEEN = 0x00000010L
        const val SEASON_UNSEEN_MASK = 0x00000018L
        const val SEASON_SHOW_STARTED = 0x00000020L
        const val SEASON_SHOW_NOT_STARTED = 0x00000040L
        const val SEASON_STARTED_MASK = 0x00000060L
        const val SEASON_SHOW_COMPLETED = 0x00000080L
        const val SEASON_SHOW_NOT_COMPLETED = 0x00000100L
        const val SEASON_COMPLETED_MASK = 0x00000180L
        const val SEASON_SHOW_BOOKMARKED = 0x00000200L
        const val SEASON_SHOW_NOT_BOOKMARKED = 0x00000400L
        const val SEASON_BOOKMARKED_MASK = 0x00000600L
        const val SEASON_SHOW_FILLERMARKED = 0x00000800L
        const val SEASON_SHOW_NOT_FILLERMARKED = 0x00001000L
        const val SEASON_FILLERMARKED_MASK = 0x00001800L
        // Sort keys share the three-bit field 0xE000, of which only 0x0, 0x2000 and 0x4000 are
        // named.
        const val SEASON_SORT_SOURCE = 0x00000000L
        const val SEASON_SORT_SEASON = 0x00002000L
        const val SEASON_SORT_ALPHABET = 0x00004000L
        const val SEASON_SORT_MASK = 0x0000E000L
        const val SEASON_SORT_DESC = 0x00000000L
        const val SEASON_SORT_ASC = 0x00010000L
        const val SEASON_SORT_DIR_MASK = 0x00010000L
        // Covers two bits, 0x20000 and 0x40000, which seasonDisplayGridMode reads.
        const val SEASON_DISPLAY_MODE_MASK = 0x00060000L
        // Grid size is three bits at 0x380000, so shifting right by 19 gives 0 to 7. For example,
        // 0x180000 gives 3.
        const val SEASON_GRID_SIZE_SHIFT = 19
        const val SEASON_GRID_SIZE_MASK = 0x00380000L
        // These single on/off bits have no getter here; test them with seasonFlags and BIT != 0L.
        const val SEASON_PREFER_GLOBAL = 0x00400000L
        const val SEASON_USE_THUMBNAILS = 0x00800000L
        const val SEASON_SHOW_PLAY = 0x01000000L
        const val SEASON_USE_ICONS = 0x02000000L
        const val SEASON_SHOW_DOWNLOADS = 0x04000000L
        const val SEASON_TITLE_NUMBER = 0x08000000L

        /** A filter stored as two bits: [include] set is IS, [exclude] set is NOT. */
        private fun triState(flags: Long, include: Long, exclude: Long): TriState = when {
            // Include is checked before exclude, so a word with both bits set reads as ENABLED_IS.
            flags and include != 0L -> TriState.ENABLED_IS
            flags and exclude != 0L -> TriState.ENABLED_NOT
            else -> TriState.DISABLED
        }

        // Builds an unsaved placeholder with id and source -1 that is not yet initialized; every
        // other field keeps its default.
        fun create() = Anime(
            id = -1L,
            source = -1L,
            favorite = false,
            dateAdded = 0L,
            url = "",
            title = "",
            thumbnailUrl = null,
            initialized = false,
        )
    }
}
