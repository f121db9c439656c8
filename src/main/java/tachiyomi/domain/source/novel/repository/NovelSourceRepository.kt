package tachiyomi.domain.source.novel.repository

import kotlinx.coroutines.flow.Flow
import tachiyomi.domain.source.novel.model.NovelSource

interface NovelSourceRepository {
    /** Each source that library novels come from, with how many. */
    fun getNovelSourcesWithFavoriteCount(): Flow<List<Pair<NovelSource, Long>>>
}
