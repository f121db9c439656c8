package eu.kanade.tachiyomi.novelsource.model

import eu.kanade.tachiyomi.source.model.UpdateStrategy

/**
 * An entry as a novel source reports it. Status codes: 0 unknown, 1 ongoing, 2 completed,
 * 3 licensed, 4 publishing finished, 5 cancelled, 6 on hiatus.
 */
interface SNovel {
    var url: String
    var title: String
    var author: String?
    var description: String?
    var genre: String?
    var status: Int
    var thumbnail_url: String?
    var update_strategy: UpdateStrategy
    var initialized: Boolean

    companion object {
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
    override var update_strategy: UpdateStrategy = UpdateStrategy.ALWAYS_UPDATE
    override var initialized: Boolean = false
}
