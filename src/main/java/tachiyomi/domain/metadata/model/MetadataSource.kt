package tachiyomi.domain.metadata.model

/**
 * Where entry screens take extra metadata (scores, covers) from; NONE turns the lookup off.
 */
enum class MetadataSource {
    ANILIST,
    SHIKIMORI,
    NONE,
}
