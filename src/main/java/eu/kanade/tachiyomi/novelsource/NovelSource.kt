package eu.kanade.tachiyomi.novelsource

import eu.kanade.tachiyomi.novelsource.model.SNovel
import eu.kanade.tachiyomi.novelsource.model.SNovelChapter

/**
 * A source of novels: its entries' details, their chapter lists and each chapter's text.
 */
interface NovelSource {
    val id: Long

    val name: String

    val lang: String
        get() = ""

    /** The entry's full details; [novel] holds at least its url. */
    suspend fun getNovelDetails(novel: SNovel): SNovel =
        throw UnsupportedOperationException("$name gives no entry details")

    /** The entry's chapters, newest first as the source lists them. */
    suspend fun getChapterList(novel: SNovel): List<SNovelChapter> =
        throw UnsupportedOperationException("$name gives no chapter list")

    /** The chapter's content (HTML or plain text). */
    suspend fun getChapterText(chapter: SNovelChapter): String
}
