/*
 * Runs a genre search in the browse screen for this novel's source. It either returns to that
 * screen or pushes a new one, then sends the genres as a query event.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreen

suspend fun searchGenres(
    screen: NovelScreen,
    navigator: Navigator,
    genres: List<String>,
    successState: NovelScreenModel.State.Success,
) {
    // An empty genre list does nothing: there is no navigation and no query.
    if (genres.isEmpty()) return
    val sourceId = successState.source.id
    // Reuse a browse screen of this source already on the stack, if any
    val existingBrowse = navigator.items
        .filterIsInstance<BrowseNovelSourceScreen>()
        .firstOrNull { it.sourceId == sourceId }
    if (existingBrowse != null) {
        // Pops every screen above the found browse screen, so it becomes the top one.
        navigator.popUntil { existingBrowse == it }
    } else {
        navigator.push(BrowseNovelSourceScreen(sourceId, null))
    }
    BrowseNovelSourceScreen.queryEvent.send(BrowseNovelSourceScreen.SearchType.Genres(genres))
}
