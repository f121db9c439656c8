package eu.kanade.tachiyomi.novelsource

import eu.kanade.tachiyomi.novelsource.model.SNovelChapter

/**
 * A source of novels; here only what reading a chapter's text needs.
 */
interface NovelSource {
    val id: Long

    val name: String

    /** The chapter's content (HTML or plain text). */
    suspend fun getChapterText(chapter: SNovelChapter): String
}
