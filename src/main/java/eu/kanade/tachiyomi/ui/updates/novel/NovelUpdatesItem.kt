package eu.kanade.tachiyomi.ui.updates.novel

import androidx.compose.runtime.Immutable
import tachiyomi.domain.updates.novel.model.NovelUpdatesWithRelations

/** One row of the Novel updates page. */
@Immutable
data class NovelUpdatesItem(
    val update: NovelUpdatesWithRelations,
)
