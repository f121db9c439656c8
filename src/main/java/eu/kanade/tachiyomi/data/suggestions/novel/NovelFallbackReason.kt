package eu.kanade.tachiyomi.data.suggestions.novel

/** Why a source's native suggestions came back empty. */
internal enum class NovelFallbackReason {
    /** The source has no related-titles listing. */
    NO_RELATED_SUPPORT,

    /** The source lists no related titles for this novel. */
    RELATED_EMPTY,
}
