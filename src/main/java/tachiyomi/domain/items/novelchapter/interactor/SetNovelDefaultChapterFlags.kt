package tachiyomi.domain.items.novelchapter.interactor

import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.entries.novel.model.NovelUpdate
import tachiyomi.domain.entries.novel.repository.NovelRepository
import tachiyomi.domain.library.service.LibraryPreferences

/** Gives a novel newly added to the library the default chapter flags (sort, filters, display). */
class SetNovelDefaultChapterFlags(
    private val libraryPreferences: LibraryPreferences,
    private val novelRepository: NovelRepository,
) {
    suspend fun await(novel: Novel) {
        val flags = libraryPreferences.preferenceStore.getLong("default_novel_chapter_flags", 0L).get()
        novelRepository.updateNovel(NovelUpdate(id = novel.id, chapterFlags = flags))
    }
}
