/*
 * Gives the reader a mutable chapter built from the domain chapter; the last page and order are
 * narrowed to Int and the number to Float.
 */
package eu.kanade.tachiyomi.data.database.models.manga

import eu.kanade.tachiyomi.source.model.SChapter
import tachiyomi.domain.items.chapter.model.Chapter as DomainChapter

/** A stored chapter in the mutable shape the reader keeps its progress in. */
@Suppress("PropertyName")
interface Chapter : SChapter {
    /**
     * Null until the chapter is stored.
     */
    var id: Long?
    var manga_id: Long?
    var read: Boolean
    var bookmark: Boolean
    /**
     * Page index the reader stopped at.
     */
    var last_page_read: Int
    var source_order: Int
}

/**
 * url and name must be set before reading them, or they throw.
 */
class ChapterImpl : Chapter {
    override var id: Long? = null
    override var manga_id: Long? = null
    override lateinit var url: String
    override lateinit var name: String
    override var scanlator: String? = null
    override var read: Boolean = false
    override var bookmark: Boolean = false
    override var last_page_read: Int = 0
    override var date_upload: Long = 0
    override var chapter_number: Float = 0f
    override var source_order: Int = 0
}

/**
 * Copies each field, so url and name are set on the result.
 */
fun DomainChapter.toDbChapter(): Chapter = ChapterImpl().also {
    it.id = id
    it.manga_id = mangaId
    it.url = url
    it.name = name
    it.scanlator = scanlator
    it.read = read
    it.bookmark = bookmark
    // Long to Int wraps past the Int range.
    it.last_page_read = lastPageRead.toInt()
    it.date_upload = dateUpload
    // Double to Float can lose precision.
    it.chapter_number = chapterNumber.toFloat()
    it.source_order = sourceOrder.toInt()
}
