package eu.kanade.tachiyomi.ui.entries.novel

import eu.kanade.tachiyomi.ui.novel.resolveNovelResumeChapter

/**
 * Null when there is no success state; otherwise picks the chapter to resume from.
 */
internal suspend fun NovelScreenModel.resolveContinueChapter() = successState?.let { state ->
    // Most recently read history entry; entries without a read date rank lowest
    val latest = novelHistoryRepository.getHistoryByNovelId(novelId)
        .maxByOrNull { it.readAt?.time ?: Long.MIN_VALUE }
    resolveNovelResumeChapter(state.chapters, latest?.chapterId)
}
