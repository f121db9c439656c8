package tachiyomi.domain.history.novel.interactor

import tachiyomi.domain.history.novel.repository.NovelHistoryRepository

/** The total novel reading time; callers reach it through [repository]. */
class GetTotalNovelReadDuration(
    val repository: NovelHistoryRepository,
)
