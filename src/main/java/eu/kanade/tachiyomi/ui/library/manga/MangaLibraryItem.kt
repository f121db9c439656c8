package eu.kanade.tachiyomi.ui.library.manga

import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery
import tachiyomi.domain.entries.manga.model.MangaCover
import tachiyomi.domain.entries.manga.model.asMangaCover
import tachiyomi.domain.library.manga.LibraryManga
import tachiyomi.domain.series.manga.model.LibraryMangaSeries

/**
 * One tile of the manga library: a single manga, or a series standing for the manga it groups.
 */
sealed interface MangaLibraryItem {
    val id: Long
    val title: String
    val unreadCount: Long
    val pinned: Boolean
    val categoryId: Long

    /** The library manga the item stands for. */
    val libraryMangas: List<LibraryManga>

    /** The manga that opens for the item (a series' first). */
    val libraryManga: LibraryManga

    fun matches(query: LibrarySearchQuery): Boolean

    data class Single(override val libraryManga: LibraryManga) : MangaLibraryItem {
        override val id: Long get() = libraryManga.manga.id
        override val title: String get() = libraryManga.manga.title
        override val unreadCount: Long get() = libraryManga.unreadCount
        override val pinned: Boolean get() = libraryManga.manga.pinned
        override val categoryId: Long get() = libraryManga.category
        override val libraryMangas: List<LibraryManga> get() = listOf(libraryManga)

        override fun matches(query: LibrarySearchQuery): Boolean =
            query.matches(libraryManga.manga.title, libraryManga.manga.author, libraryManga.manga.genre)
    }

    data class Series(val librarySeries: LibraryMangaSeries) : MangaLibraryItem {
        override val id: Long get() = librarySeries.id
        override val title: String get() = librarySeries.series.title
        override val unreadCount: Long get() = librarySeries.mangas.sumOf { it.unreadCount }
        override val pinned: Boolean get() = librarySeries.pinned
        override val categoryId: Long get() = librarySeries.series.categoryId
        override val libraryMangas: List<LibraryManga> get() = librarySeries.mangas
        override val libraryManga: LibraryManga get() = librarySeries.mangas.first()

        /** The first manga of the series, whose cover stands for it. */
        val coverManga get() = librarySeries.mangas.first().manga

        /** The covers of the series' manga, in its order. */
        val covers: List<MangaCover> get() = librarySeries.mangas.map { it.manga.asMangaCover() }

        override fun matches(query: LibrarySearchQuery): Boolean =
            query.matches(librarySeries.series.title, null, null) ||
                librarySeries.mangas.any { query.matches(it.manga.title, it.manga.author, it.manga.genre) }
    }
}
