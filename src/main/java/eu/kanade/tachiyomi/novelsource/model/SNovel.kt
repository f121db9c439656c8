package eu.kanade.tachiyomi.novelsource.model

/**
 * A title as a novel source reports it.
 */
interface SNovel {
    var url: String
    var title: String
    var author: String?
    var description: String?
    var genre: String?
    var status: Int
    var thumbnail_url: String?
    var initialized: Boolean

    companion object {
        const val UNKNOWN = 0
        const val ONGOING = 1
        const val COMPLETED = 2

        fun create(): SNovel = SNovelImpl()
    }
}

private class SNovelImpl : SNovel {
    override lateinit var url: String
    override lateinit var title: String
    override var author: String? = null
    override var description: String? = null
    override var genre: String? = null
    override var status: Int = 0
    override var thumbnail_url: String? = null
    override var initialized: Boolean = false
}
