/*
 * Listens for search events sent to the browse screen and turns each one into a genre, text or
 * multi-genre search on the model.
 */
package eu.kanade.tachiyomi.ui.browse.novel.source.browse

import eu.kanade.tachiyomi.novelsource.NovelCatalogueSource
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow

private suspend fun collectQueryEvents(screenModel: BrowseNovelSourceScreenModel) {
    val source = screenModel.source
    
    // collectLatest cancels handling of an earlier event when a new one arrives, and the channel
    // flow hands each event to only one collector.
    BrowseNovelSourceScreen.queryEvent.receiveAsFlow().collectLatest { event ->
        when (event) {
            is BrowseNovelSourceScreen.SearchType.Genre -> {
                if (source is NovelCatalogueSource) {
                    screenModel.searchGenre(event.txt)
                }
            }
            is BrowseNovelSourceScreen.SearchType.Text -> {
                screenModel.search(event.txt)
            }
            is BrowseNovelSourceScreen.SearchType.Genres -> {
                // An empty genre list is ignored.
                if (source is NovelCatalogueSource && event.txts.isNotEmpty()) {
                    screenModel.searchGenres(event.txts)
                }
            }
        }
    }
}
