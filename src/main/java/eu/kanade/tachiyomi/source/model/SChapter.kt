/*
 * Defines the chapter fields a source fills in; create returns a private implementation whose url
 * and name must be assigned before they are read.
 */
package eu.kanade.tachiyomi.source.model

import java.io.Serializable

/** A chapter as a manga source describes it. */
@Suppress("PropertyName")
interface SChapter : Serializable {
    var url: String
    var name: String
    var date_upload: Long
    var chapter_number: Float
    var scanlator: String?

    companion object {
        fun create(): SChapter = SChapterImpl()
    }
}

private class SChapterImpl : SChapter {
    override lateinit var url: String
    override lateinit var name: String
    override var date_upload: Long = 0
    /**
     * Stays -1 until the source sets a number.
     */
    override var chapter_number: Float = -1f
    override var scanlator: String? = null
}
