package tachiyomi.domain.library.anime

import tachiyomi.domain.entries.anime.model.Anime

/**
 * A favourite anime as the library lists it, with its episode counts and its category.
 */
data class LibraryAnime(
    val anime: Anime,
    val category: Long,
    val totalEpisodes: Long,
    val seenCount: Long,
    val pinned: Boolean,
) {
    val id: Long = anime.id

    val unseenCount: Long
        get() = totalEpisodes - seenCount
}
