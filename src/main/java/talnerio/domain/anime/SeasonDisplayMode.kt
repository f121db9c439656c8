package talnerio.domain.anime

import tachiyomi.domain.entries.anime.model.Anime

/** How an anime's seasons are laid out, kept in the SEASON_DISPLAY_MODE_MASK bits of its season flags. */
sealed class SeasonDisplayMode(val flag: Long) {
    data object CompactGrid : SeasonDisplayMode(0x00000000L)
    data object ComfortableGrid : SeasonDisplayMode(0x00020000L)
    data object CoverOnlyGrid : SeasonDisplayMode(0x00040000L)
    data object List : SeasonDisplayMode(0x00060000L)

    companion object {
        val values: kotlin.collections.List<SeasonDisplayMode> by lazy { listOf(CompactGrid, ComfortableGrid, CoverOnlyGrid, List) }

        fun fromFlag(flag: Long): SeasonDisplayMode = values.find { it.flag == flag and Anime.SEASON_DISPLAY_MODE_MASK } ?: CompactGrid
    }
}
