package eu.kanade.presentation.library.novel

import eu.kanade.tachiyomi.ui.library.LibrarySearchQuery
import tachiyomi.domain.entries.novel.model.Novel
import tachiyomi.domain.library.novel.LibraryNovel
import tachiyomi.domain.series.novel.model.LibraryNovelSeries

/**
 * One tile of the novel library: a single novel, or a series standing for the novels it groups.
 */
sealed interface NovelLibraryItem {
    val id: Long
    val title: String
    val unreadCount: Long
    val pinned: Boolean
    val hasStarted: Boolean

    /** The novel whose cover stands for the tile (a series: its first novel). */
    val coverNovel: Novel

    fun matches(query: LibrarySearchQuery): Boolean

    data class Single(val libraryNovel: LibraryNovel) : NovelLibraryItem {
        override val id: Long get() = libraryNovel.novel.id
        override val title: String get() = libraryNovel.novel.title
        override val unreadCount: Long get() = libraryNovel.unreadCount
        override val pinned: Boolean get() = libraryNovel.novel.pinned
        override val hasStarted: Boolean get() = libraryNovel.hasStarted
        override val coverNovel: Novel get() = libraryNovel.novel

        override fun matches(query: LibrarySearchQuery): Boolean =
            query.matches(libraryNovel.novel.title, libraryNovel.novel.author, libraryNovel.novel.genre)
    }

    data class Series(val librarySeries: LibraryNovelSeries) : NovelLibraryItem {
        override val id: Long get() = librarySeries.id
        override val title: String get() = librarySeries.series.title
        override val unreadCount: Long get() = librarySeries.novels.sumOf { it.unreadCount }
        override val pinned: Boolean get() = librarySeries.pinned
        override val hasStarted: Boolean get() = librarySeries.novels.any { it.hasStarted }

        override val coverNovel: Novel get() = librarySeries.novels.first().novel

        /** A series matches when its own title or one of its novels does. */
        override fun matches(query: LibrarySearchQuery): Boolean =
            query.matches(librarySeries.series.title, null, null) ||
                librarySeries.novels.any { query.matches(it.novel.title, it.novel.author, it.novel.genre) }
    }
}
