package eu.kanade.tachiyomi.ui.browse.manga.source.globalsearch

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import tachiyomi.domain.source.manga.service.MangaSourceManager
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource
import uy.kohesive.injekt.Injekt
import uy.kohesive.injekt.api.get

/** The manga side of global search: every manga source searched for [searchQuery], its titles by source. */
class GlobalMangaSearchScreen(val searchQuery: String) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val results by produceState(emptyList<Pair<String, List<String>>>(), searchQuery) {
            if (searchQuery.isBlank()) return@produceState
            value = coroutineScope {
                Injekt.get<MangaSourceManager>().getCatalogueSources().map { source ->
                    async {
                        val titles = runCatching {
                            source.getSearchManga(1, searchQuery, source.getFilterList()).mangas.map { it.title }
                        }.getOrElse { listOf(it.message ?: it.toString()) }
                        source.name to titles
                    }
                }.awaitAll()
            }
        }
        Scaffold(topBar = { AppBar(title = stringResource(MR.strings.action_global_search), navigateUp = navigator::pop) }) { padding ->
            LazyColumn(contentPadding = padding) {
                items(results) { (source, titles) ->
                    Text(source, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp))
                    titles.forEach { Text(it, modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)) }
                }
            }
        }
    }
}
