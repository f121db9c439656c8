/*
 * Sends a search query from the novel screen to a destination chosen by looking at the back stack.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreen
import eu.kanade.tachiyomi.ui.browse.novel.source.globalsearch.GlobalNovelSearchScreen
import eu.kanade.tachiyomi.ui.home.HomeScreen
import eu.kanade.tachiyomi.ui.library.novel.NovelLibraryTab

private suspend fun openSearchScreen(screen: NovelScreen, navigator: Navigator, query: String, global: Boolean) {
    // Index size - 2 is the screen directly below this one; with only one screen, getOrNull
    // returns null and the else branch does nothing.
    val prevEntry = navigator.items.getOrNull(navigator.items.size - 2)
    when {
        // A global search is always pushed on top, whatever lies below it.
        global -> navigator.push(GlobalNovelSearchScreen(searchQuery = query))
        prevEntry is HomeScreen -> {
            navigator.pop()
            NovelLibraryTab.queryEvent.send(query)
        }
        prevEntry is BrowseNovelSourceScreen -> {
            // The previous browse screen is replaced by a new one for the same source, carrying
            // the query.
            navigator.pop()
            navigator.push(BrowseNovelSourceScreen(prevEntry.sourceId, query))
        }
        else -> return
    }
}
