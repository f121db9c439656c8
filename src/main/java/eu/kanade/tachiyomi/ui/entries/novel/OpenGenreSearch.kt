/*
 * Starts a genre search on the novel's source, reusing a browse screen for that source if one is
 * already on the back stack.
 */
package eu.kanade.tachiyomi.ui.entries.novel

import cafe.adriel.voyager.navigator.Navigator
import eu.kanade.tachiyomi.ui.browse.novel.source.browse.BrowseNovelSourceScreen

internal suspend fun openGenreSearch(screen: NovelScreen, navigator: Navigator, genre: String, successState: NovelScreenModel.State.Success) {
    val sourceId = successState.source.id
    val browseScreen = navigator.items.filterIsInstance<BrowseNovelSourceScreen>()
        .firstOrNull { it.sourceId == sourceId }

    if (browseScreen != null) {
        // Pops back to that existing screen and sends the genre through its query event, instead
        // of pushing a duplicate screen.
        navigator.popUntil { it == browseScreen }
        BrowseNovelSourceScreen.queryEvent.send(BrowseNovelSourceScreen.SearchType.Genre(genre))
    } else {
        navigator.push(BrowseNovelSourceScreen(sourceId, genre))
    }
}
