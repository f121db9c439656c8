/*
 * Orders season items in ascending order of their anime's seasonNumber using compareValues; equal
 * numbers return 0.
 */
package eu.kanade.presentation.entries.anime

import eu.kanade.tachiyomi.ui.entries.anime.AnimeSeasonItem
import kotlin.comparisons.compareValues

private class AnimeSeasonComparator : Comparator<AnimeSeasonItem> {
    override fun compare(a: AnimeSeasonItem, b: AnimeSeasonItem): Int {
        return compareValues(a.seasonAnime.anime.seasonNumber, b.seasonAnime.anime.seasonNumber)
    }
}
