/*
 * Shows one manga source's catalogue through the shared BrowseCatalogueContent, with
 * BrowseMangaSourceScreenModel supplying the pages and listingQuery choosing the starting listing.
 * Items are keyed and opened by their local manga id.
 */
package eu.kanade.tachiyomi.ui.browse.manga.source.browse

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.browse.BrowseCatalogueContent
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen

/** One manga source's catalogue: popular and latest listings, search, and the manga to open. */
class BrowseMangaSourceScreen(
    val sourceId: Long,
    private val listingQuery: String?,
) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // The model is created once for this screen, with the source id and starting query.
        val screenModel = rememberScreenModel { BrowseMangaSourceScreenModel(sourceId, listingQuery) }
        val state by screenModel.state.collectAsStateWithLifecycle()
        BrowseCatalogueContent(
            sourceName = screenModel.source?.name ?: sourceId.toString(),
            supportsLatest = screenModel.source?.supportsLatest == true,
            state = state,
            screenModel = screenModel,
            itemKey = { it.id },
            itemTitle = { it.displayTitle },
            onClickItem = { navigator.push(MangaScreen(it.id, true)) },
            navigateUp = navigator::pop,
        )
    }
}
