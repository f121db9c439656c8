package tachiyomi.domain.entries.manga.model

/**
 * A favourite manga as the library lists it.
 */
data class LibraryManga(
    val manga: Manga,
)
