package tachiyomi.data.shikimori

/** Which Shikimori list is imported. Ranobe (light novels and novels) comes from the manga list. */
enum class ShikimoriImportMediaType {
    ANIME,
    MANGA,
    RANOBE,
}
