/*
 * Picks one of many small functions by classId each time it is called. Every branch first casts
 * its argument to the type that branch expects, so passing the wrong kind of value throws
 * ClassCastException. It then returns a value derived from that argument. The branches cover
 * chapter read flags and ids, the chapter ids of queued downloads, tracker ids, string pairing and
 * non-empty checks, lazy grid spans and grid content, and library item ids and pinned flags. Any
 * classId not listed falls through to the final branch, which only tests whether a manga library
 * item is a series.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import eu.kanade.tachiyomi.data.download.novel.NovelQueuedDownload
import eu.kanade.tachiyomi.data.suggestions.SuggestionItem
import eu.kanade.tachiyomi.data.track.Tracker
import eu.kanade.tachiyomi.ui.entries.suggestions.`ComposableSingletons$EntrySuggestionsScreenKt`
import eu.kanade.tachiyomi.ui.library.anime.AnimeLibraryItem
import eu.kanade.tachiyomi.ui.library.manga.MangaLibraryItem
import tachiyomi.domain.items.novelchapter.model.NovelChapter
import tachiyomi.domain.items.novelchapter.model.NovelChapterUpdate
import tachiyomi.domain.library.anime.LibraryAnime

// Stateless single-argument lambdas; classId selects which body runs.
class NovelScreenModelExternalSyntheticLambda4(
    val classId: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        return when (classId) {
            0 -> (value as NovelChapter).read
            1 -> {
                val chapter = (value as NovelChapter)
                // Both a fully unread chapter and a read chapter with saved progress give true.
                // For example, read with lastPageRead 5 gives true, and read with lastPageRead 0
                // gives false.
                !chapter.read || chapter.lastPageRead > 0L
            }
            2 -> {
                val chapter = value as NovelChapter
                // Only read and lastPageRead are set, keyed by chapter id, so the chapter's other
                // fields are left out of the update.
                NovelChapterUpdate(id = chapter.id, read = true, lastPageRead = 0L)
            }
            3 -> (value as NovelChapter).id
            4 -> (value as NovelQueuedDownload).chapter.id
            5 -> (value as NovelChapter).id
            6 -> !(value as NovelChapter).read
            7 -> (value as NovelQueuedDownload).chapter.id
            8 -> {
                // The cast still rejects non-chapter values, but the answer is false for every
                // chapter.
                value as NovelChapter
                false
            }
            9 -> (value as Tracker).id
            10 -> {
                val s = value as String
                // Each string is paired with itself, so "a" becomes ("a", "a").
                s to s
            }
            // Only the empty string is rejected here. Whitespace such as " " passes because
            // nothing is trimmed.
            11 -> (value as String).length > 0
            12 -> {
                val s = value as String
                s to s
            }
            13 -> (value as String).length > 0
            14 -> {
                val entry = value as Map.Entry<*, *>
                val key = entry.key as String
                val count = (entry.value as Number).toInt()
                // Trimming happens before the emptiness test. A key of "  " yields null, and " tag
                // " with 3.9 yields ("tag", 3), since toInt truncates the count.
                val trimmed = key.trim()
                if (trimmed.length > 0) Pair(trimmed, count) else null
            }
            15, 16 -> (value as NovelChapter).id
            17 -> !(value as NovelChapter).read
            18, 19, 20 -> (value as NovelChapter).id
            21 -> {
                val item = value as SuggestionItem
                // The provider id is preferred, and the provider URL is used only when the id is
                // null.
                item.providerId ?: item.providerUrl
            }
            22, 24 -> {
                val scope = value as LazyGridItemSpanScope
                // The item spans every column of its line.
                GridItemSpan(scope.maxLineSpan)
            }
            23 -> {
                val content = value as LazyGridScope
                // Adds a fixed count of 12 grid items, each drawn by the same shared composable.
                // The branch then yields Unit.
                content.items(
                    12,
                    itemContent = `ComposableSingletons$EntrySuggestionsScreenKt`.`lambda$369112696`,
                )
                Unit
            }
            25 -> (value as LibraryAnime).id
            26 -> (value as AnimeLibraryItem).libraryAnime.pinned
            27 -> (value as MangaLibraryItem).id
            28 -> {
                // Pinned is read from whichever variant the item is. Any other subtype throws.
                when (val item = value as MangaLibraryItem) {
                    is MangaLibraryItem.Single -> item.libraryManga.pinned
                    is MangaLibraryItem.Series -> item.librarySeries.pinned
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            else -> (value as MangaLibraryItem) is MangaLibraryItem.Series
        }
    }
}
