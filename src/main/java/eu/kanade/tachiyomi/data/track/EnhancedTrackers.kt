package eu.kanade.tachiyomi.data.track

/** A tracker of a self-hosted source: it needs no sign-in and is turned on with [loginNoop]. */
interface EnhancedMangaTracker {
    fun loginNoop()
}

/** The anime form of [EnhancedMangaTracker]. */
interface EnhancedAnimeTracker {
    fun loginNoop()
}
