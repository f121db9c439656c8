package eu.kanade.tachiyomi.data.coil

/**
 * Coil model for a novel reader image that must be fetched with an explicit `Referer` header.
 */
data class NovelReaderRefererImage(
    val url: String,
    val referer: String,
)
