package eu.kanade.tachiyomi.source

import eu.kanade.tachiyomi.source.model.Page
import eu.kanade.tachiyomi.source.model.SChapter

/** A source of manga: the reader asks it for a chapter's pages. */
interface Source {
    val id: Long
    val name: String
    val lang: String
        get() = ""

    suspend fun getPageList(chapter: SChapter): List<Page>
}
