package eu.kanade.tachiyomi.ui.entries.manga

import eu.kanade.presentation.series.manga.resolveMangaResumeChapter
import tachiyomi.domain.items.chapter.model.Chapter

/**
 * Resolves the chapter the header CTA should resume, based on the chapter
 * recorded in the latest history entry for this manga.
 */
internal class ContinueChapterLoader(private val model: MangaScreenModel) {
    suspend operator fun invoke(): Chapter? {
        val success = model.successState ?: return null
        // Entries with no readAt rank below every dated one, and empty history leaves the chapter
        // id null. Without loaded chapters there is nothing to resume.
        val latestEntry = model.mangaHistoryRepository.getHistoryByMangaId(model.mangaId)
            .maxByOrNull { it.readAt?.time ?: Long.MIN_VALUE }
        val lastReadChapterId = latestEntry?.chapterId

        val chaptersForResume = success.chapters.map { it.chapter }

        return resolveMangaResumeChapter(chaptersForResume, lastReadChapterId)
    }
}
