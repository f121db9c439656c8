/*
 * Builds the text-to-speech HTML for a chapter snapshot by normalizing the payload, adding the
 * chapter heading, then sanitizing it.
 */
package eu.kanade.tachiyomi.ui.reader.novel

import eu.kanade.tachiyomi.ui.reader.novel.tts.NovelTtsChapterSnapshot

private fun resolveTtsChapterNormalizedHtml(snapshot: NovelTtsChapterSnapshot): String {
    val normalizedHtml = normalizeStructuredChapterPayload(snapshot.rawHtml)
    val withHeading = prependChapterHeadingIfMissing(normalizedHtml, snapshot.chapter.name)
    val sanitizedHtml = sanitizeChapterHtmlForReader(withHeading)
    // If sanitizing leaves only blank text, the unsanitized HTML is used instead.
    return sanitizedHtml.ifBlank { withHeading }
}
