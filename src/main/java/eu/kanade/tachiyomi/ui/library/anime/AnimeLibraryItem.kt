/*
 * Wraps one LibraryAnime for the anime grid, using the anime's id as its key and letting
 * LibrarySearchQuery test its title, author and genres.
 */
package eu.kanade.tachiyomi.ui.library.anime

import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery
import tachiyomi.domain.library.anime.LibraryAnime

/** One tile of the anime library. */
data class AnimeLibraryItem(val libraryAnime: LibraryAnime) {
    val id: Long get() = libraryAnime.anime.id

    fun matches(query: LibrarySearchQuery): Boolean = query.matches(libraryAnime.anime.title, libraryAnime.anime.author, libraryAnime.anime.genre)
}
