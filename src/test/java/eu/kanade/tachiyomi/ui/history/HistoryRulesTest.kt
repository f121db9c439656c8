/*
 * Checks two plain history rules without any UI: which section holds the newest history time, and
 * how novel history is grouped under one header per day.
 */
package eu.kanade.tachiyomi.ui.history

import eu.kanade.presentation.history.novel.NovelHistoryUiModel
import eu.kanade.tachiyomi.ui.history.novel.toHistoryUiModels
import java.time.LocalDate
import java.time.ZoneOffset
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations

class HistoryRulesTest {

    @Test
    fun latestSectionIsTheNewestTimeAndTiesGoToTheEarlierSection() {
        // The arguments go anime, manga, novel. Manga's 2000 beats anime's 1000, a three-way tie
        // at 3000 goes to anime as the first argument, nulls are skipped, and all nulls give null.
        assertEquals(HistoryContentTab.MANGA, resolveLatestHistoryContentTab(Date(1000), Date(2000), null))
        assertEquals(HistoryContentTab.ANIME, resolveLatestHistoryContentTab(Date(3000), Date(3000), Date(3000)))
        assertEquals(HistoryContentTab.NOVEL, resolveLatestHistoryContentTab(null, null, Date(1)))
        assertNull(resolveLatestHistoryContentTab(null, null, null))
    }

    @Test
    fun historyListGetsOneHeaderPerDay() {
        // One id fills the history, chapter and novel ids, so each entry is told apart by that
        // single number.
        fun entry(id: Long, at: String) = NovelHistoryWithRelations(
            id, id, id, "Novel $id", 1.0, Date.from(java.time.Instant.parse(at)), 0, null, 1, true, 0,
        )
        val models = listOf(
            entry(1, "2026-03-02T20:00:00Z"),
            entry(2, "2026-03-02T08:00:00Z"),
            entry(3, "2026-03-01T23:00:00Z"),
        ).toHistoryUiModels(ZoneOffset.UTC)

        assertEquals(
            listOf(
                NovelHistoryUiModel.Header(LocalDate.of(2026, 3, 2)), 1L, 2L,
                NovelHistoryUiModel.Header(LocalDate.of(2026, 3, 1)), 3L,
            ),
            models.map { if (it is NovelHistoryUiModel.Item) it.item.id else it },
        )
    }
}
