/*
 * Brings each novel's favorite flag in the paging data in line with a set of favorite URLs.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import androidx.paging.PagingData
import androidx.paging.map
import tachiyomi.domain.entries.novel.model.Novel

private class FavoriteFlagMapper : (PagingData<Novel>, Set<String>) -> PagingData<Novel> {
    override fun invoke(data: PagingData<Novel>, favoriteEntries: Set<String>): PagingData<Novel> {
        return data.map {
            // Matching is by url, so a novel marked favorite whose url is not in the set comes out
            // unfavorited.
            val isFavorite = favoriteEntries.contains(it.url)
            // Items whose flag already agrees are returned unchanged, so only mismatched items are
            // copied.
            if (it.favorite == isFavorite) {
                it
            } else {
                it.copy(favorite = isFavorite)
            }
        }
    }
}
