package eu.kanade.tachiyomi.data.suggestions.manga

/** Why a source search for manga suggestions came back empty. */
internal enum class MangaFallbackReason {
    /** The searches found nothing. */
    SEARCH_EMPTY,
}
