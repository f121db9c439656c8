package eu.kanade.tachiyomi.source.model

/** A title as a source describes it (smallest form: the publishing status values). */
interface SManga {
    companion object {
        const val UNKNOWN = 0
        const val ONGOING = 1
        const val COMPLETED = 2
        const val LICENSED = 3
        const val PUBLISHING_FINISHED = 4
        const val CANCELLED = 5
        const val ON_HIATUS = 6
    }
}
