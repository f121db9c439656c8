package tachiyomi.domain.entries.novel.interactor

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.repository.NovelRepository

/**
 * Gives an entry a source listed its local row: the stored one for the same url and source, or
 * a new (not favourite) row. A stored entry that is not in the library takes the listing's
 * title when the source renamed it.
 */
class NetworkToLocalNovel(
    private val novelRepository: NovelRepository,
) {
    suspend fun await(novel: Novel): Novel {
        val local = novelRepository.getNovelByUrlAndSourceId(novel.source, novel.url)
        return when {
            local == null -> {
                val id = novelRepository.insertNovel(novel) ?: error("Could not store ${novel.title}")
                novel.copy(id = id)
            }
            !local.favorite && novel.title.isNotBlank() && local.title != novel.title -> {
                novelRepository.updateNovel(
                    tachiyomi.domain.entries.novel.model.NovelUpdate(id = local.id, title = novel.title),
                )
                local.copy(title = novel.title)
            }
            else -> local
        }
    }
}
