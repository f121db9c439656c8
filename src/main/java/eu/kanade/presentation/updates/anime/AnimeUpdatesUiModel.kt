/*
 * Rows of an anime updates list: either a date header or one update entry.
 */
package eu.kanade.presentation.updates.anime

import tachiyomi.domain.updates.anime.model.AnimeUpdatesWithRelations
import java.util.Date

sealed interface AnimeUpdatesUiModel {
    data class Header(val date: Date) : AnimeUpdatesUiModel
    data class Item(val item: AnimeUpdatesWithRelations) : AnimeUpdatesUiModel
}
