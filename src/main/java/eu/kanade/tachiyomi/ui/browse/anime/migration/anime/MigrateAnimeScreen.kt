/*
 * Lists the library anime of the source given by sourceId, sorted by title, so the user can pick
 * one to migrate. The list comes from the library flow and stays current. A loading screen shows
 * until the flow first emits, and tapping a title pushes the search screen for that anime's id.
 */
package eu.kanade.tachiyomi.ui.browse.anime.migration.anime

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.browse.anime.migration.search.MigrateAnimeSearchScreen
import kotlinx.coroutines.flow.map
import tachiyomi.domain.entries.anime.repository.AnimeRepository
import tachiyomi.domain.source.anime.service.AnimeSourceManager
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.screens.LoadingScreen
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** One source's library anime, by title; a title opens the search for where to migrate it. */
class MigrateAnimeScreen(private val sourceId: Long) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val titles by remember {
            // The flow is remembered, so recomposition does not rebuild it; rows are deduplicated
            // by anime id, kept only if favorite and from this source, then sorted by title
            // ignoring case.
            Injekt.get<AnimeRepository>().getLibraryAnimeAsFlow().map { library ->
                library.map { it.anime }.distinctBy { it.id }.filter { it.favorite && it.source == sourceId }
                    .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { it.title })
            }
        }.collectAsStateWithLifecycle(null)
        // Looked up once; getOrStub supplies the source object whose name goes in the bar.
        val source = remember { Injekt.get<AnimeSourceManager>().getOrStub(sourceId) }

        Scaffold(topBar = { AppBar(title = source.name, navigateUp = navigator::pop) }) { padding ->
            val list = titles
            // null means the flow has not emitted yet; an empty list shows an empty column, not
            // the loading screen.
            if (list == null) {
                LoadingScreen(Modifier.padding(padding))
            } else {
                LazyColumn(contentPadding = padding) {
                    // Keyed by anime id, which the distinctBy above keeps unique.
                    items(list, key = { it.id }) { anime ->
                        Text(
                            text = anime.title,
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { navigator.push(MigrateAnimeSearchScreen(anime.id)) }
                                .padding(horizontal = 16.dp, vertical = 12.dp),
                        )
                    }
                }
            }
        }
    }
}
