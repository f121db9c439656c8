package eu.kanade.tachiyomi.animesource.model

/**
 * Whether an anime entry lists episodes or seasons (child anime entries).
 */
enum class FetchType {
    Episodes,
    Seasons,
}
