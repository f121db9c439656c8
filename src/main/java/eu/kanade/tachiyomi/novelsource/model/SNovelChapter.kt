/*
 * Defines the chapter fields a novel source fills in; create() returns a blank chapter.
 */
package eu.kanade.tachiyomi.novelsource.model

/**
 * A chapter as a novel source reports it.
 */
interface SNovelChapter {
    var url: String
    var name: String
    var date_upload: Long
    var chapter_number: Float
    var scanlator: String?

    companion object {
        fun create(): SNovelChapter = SNovelChapterImpl()
    }
}

private class SNovelChapterImpl : SNovelChapter {
    /**
     * url and name start unset, and reading either before it is assigned throws.
     */
    override lateinit var url: String
    override lateinit var name: String
    override var date_upload: Long = 0
    override var chapter_number: Float = -1f
    override var scanlator: String? = null
}
