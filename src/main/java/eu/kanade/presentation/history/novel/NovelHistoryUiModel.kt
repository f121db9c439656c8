/*
 * A history list is a flat sequence of date headers and the history entries they group.
 */
package eu.kanade.presentation.history.novel

import java.time.LocalDate
import tachiyomi.domain.history.novel.model.NovelHistoryWithRelations

sealed interface NovelHistoryUiModel {
    data class Header(val date: LocalDate) : NovelHistoryUiModel
    data class Item(val item: NovelHistoryWithRelations) : NovelHistoryUiModel
}
