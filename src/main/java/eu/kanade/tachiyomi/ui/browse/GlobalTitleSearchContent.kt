/*
 * Searches every source at once whenever the query changes, and lists each source's name with its
 * result lines below it. produceState restarts the work on a new query, cancelling any run still
 * in progress. All results are published together once every source has answered. A failing source
 * shows its error as its only line, so it still appears in the list.
 */
package eu.kanade.tachiyomi.ui.browse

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
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The anime and manga sides of global search: every source of [sources] searched for [searchQuery]
 * at once, its titles (or its error) under its [name].
 */
@Composable
fun <S> GlobalTitleSearchContent(
    searchQuery: String,
    sources: () -> List<S>,
    name: (S) -> String,
    search: suspend (S) -> List<String>,
) {
    val navigator = LocalNavigator.currentOrThrow
    // Starts empty; a blank query sets no value, so no source is searched.
    val results by produceState(emptyList<Pair<String, List<String>>>(), searchQuery) {
        if (searchQuery.isBlank()) return@produceState
        // coroutineScope returns only after every async child finishes, so the slowest source
        // holds back the whole list.
        value = coroutineScope {
            sources().map { source ->
                async {
                    // The failure's message, or its toString when the message is null, becomes the
                    // one line shown for that source.
                    val titles = runCatching { search(source) }.getOrElse { listOf(it.message ?: it.toString()) }
                    // awaitAll keeps the order of sources(), so results are listed in source
                    // order, not in the order the searches finished.
                    name(source) to titles
                }
            }.awaitAll()
        }
    }
    Scaffold(topBar = { AppBar(title = stringResource(MR.strings.action_global_search), navigateUp = navigator::pop) }) { padding ->
        LazyColumn(contentPadding = padding) {
            // Each result is destructured into a source name, shown as a heading, and its lines,
            // which are indented below it.
            items(results) { (source, titles) ->
                Text(source, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp))
                titles.forEach { Text(it, modifier = Modifier.padding(horizontal = 24.dp, vertical = 4.dp)) }
            }
        }
    }
}
