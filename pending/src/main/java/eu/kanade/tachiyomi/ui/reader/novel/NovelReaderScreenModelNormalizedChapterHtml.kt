/*
 * Builds reader HTML from a TTS snapshot by normalizing the payload, adding the chapter title
 * heading if absent, then sanitizing it.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsChapterSnapshot
import tachiyomi.domain.items.novelchapter.model.NovelChapter

internal fun NovelReaderScreenModel.normalizedChapterHtml(
    snapshot: NovelTtsChapterSnapshot,
    chapter: NovelChapter,
): String {
    val rawHtml = snapshot.rawHtml
    val prepared = prependChapterHeadingIfMissing(
        html = normalizeStructuredChapterPayload(rawHtml),
        chapterTitle = chapter.name,
    )
    val sanitized = sanitizeChapterHtmlForReader(prepared)
    // If sanitizing leaves only blank text, the unsanitized prepared HTML is returned instead.
    return sanitized.ifBlank { prepared }
}
