package eu.kanade.presentation.entries.anime.components

import org.junit.Assert.assertEquals
import org.junit.Test
import talnerio.domain.anime.SeasonAnime
import tachiyomi.domain.entries.anime.model.Anime

/** The season switcher's chips: in season order, labelled by number, the open season selected. */
class AnimeSeasonSwitcherTest {

    private fun season(id: Long, number: Double) = SeasonAnime(Anime.create().copy(id = id, seasonNumber = number))

    @Test
    fun seasonsAreOrderedByNumberLabelledAndTheOpenOneSelected() {
        val items = resolveAnimeSeasonSwitcherItems(3L, listOf(season(1, 2.0), season(2, -1.0), season(3, 1.0)))
        assertEquals(listOf(2L, 3L, 1L), items.map { it.animeId })
        // A season without a number is labelled as the first.
        assertEquals(listOf("S1", "S1", "S2"), items.map { it.label })
        assertEquals(listOf(false, true, false), items.map { it.selected })
    }
}
