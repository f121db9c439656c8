package tachiyomi.domain.metadata.model

/**
 * Which kind of entry a cached metadata row belongs to.
 */
enum class MetadataContentType {
    MANGA,
    ANIME,
}
