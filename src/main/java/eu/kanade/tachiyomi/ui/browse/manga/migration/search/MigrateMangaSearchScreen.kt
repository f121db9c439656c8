/*
 * Shows one manga's migration search. Each source is a header followed by a spinner, an error
 * message or the titles found there. Tapping a title stores it as the target in remembered local
 * state, which opens a dialog offering migrate, copy or cancel. Migrate or copy runs migrateManga
 * in a coroutine from the composition's scope, then clears the target and navigates. When the old
 * manga's title screen is on the back stack, that screen is replaced by the new one's; otherwise
 * the search screen is simply popped.
 */
package eu.kanade.tachiyomi.ui.browse.manga.migration.search

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import cafe.adriel.voyager.core.model.rememberScreenModel
import cafe.adriel.voyager.navigator.LocalNavigator
import cafe.adriel.voyager.navigator.currentOrThrow
import eu.kanade.presentation.components.AppBar
import eu.kanade.presentation.util.Screen
import eu.kanade.tachiyomi.ui.entries.manga.MangaScreen
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.manga.model.Manga
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The manga sources searched for one manga's title; a title found elsewhere is offered as the migration target, and
 * once moved (or copied) its title screen takes the old one's place.
 */
class MigrateMangaSearchScreen(private val mangaId: Long) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        // Both screen models are remembered by Voyager for this screen, so recomposition keeps
        // their searches and migration state.
        val screenModel = rememberScreenModel { MigrateMangaSearchScreenModel(mangaId) }
        val dialogScreenModel = rememberScreenModel { MigrateMangaDialogScreenModel() }
        val state by screenModel.state.collectAsStateWithLifecycle()
        // Null hides the dialog; tapping a found title sets it.
        var target by remember { mutableStateOf<Manga?>(null) }

        // The title stays empty until the search model has loaded the old manga.
        Scaffold(topBar = { AppBar(title = state.oldManga?.title ?: "", navigateUp = navigator::pop) }) { padding ->
            LazyColumn(contentPadding = padding) {
                // Sections follow the results map's order, and every item key carries its kind and
                // source or manga id.
                state.results.forEach { (source, result) ->
                    item(key = "source_${source.id}") {
                        Text(source.name, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp))
                    }
                    when (result) {
                        // Shown until this source's search finishes.
                        MigrateMangaSearchScreenModel.SearchResult.Loading -> item(key = "loading_${source.id}") {
                            CircularProgressIndicator(Modifier.padding(horizontal = 24.dp))
                        }
                        is MigrateMangaSearchScreenModel.SearchResult.Error -> item(key = "error_${source.id}") {
                            // The search failure message replaces the source's titles.
                            Text(result.message, modifier = Modifier.padding(horizontal = 24.dp))
                        }
                        is MigrateMangaSearchScreenModel.SearchResult.Success -> items(result.mangas, key = { "manga_${it.id}" }) { manga ->
                            Text(
                                manga.title,
                                modifier = Modifier.fillMaxWidth().clickable { target = manga }.padding(horizontal = 24.dp, vertical = 8.dp),
                            )
                        }
                    }
                }
            }
        }

        // Copied into local values so the null checks below smart-cast; the delegated state and
        // target cannot be smart-cast.
        val old = state.oldManga
        val new = target
        if (old != null && new != null) {
            // Holds the whole State; its isMigrating flag disables every button and outside-tap
            // dismissal while a migration runs.
            val isMigrating by dialogScreenModel.state.collectAsStateWithLifecycle()
            // This scope is cancelled when the dialog leaves the composition, and any running
            // migration is cancelled with it.
            val scope = rememberCoroutineScope()
            // True migrates, taking the old manga out of the library; false copies.
            val migrate: (Boolean) -> Unit = { replace ->
                scope.launch {
                    dialogScreenModel.migrateManga(old, new, replace)
                    // Only reached after migrateManga returns, so the dialog stays up with its
                    // spinner until the migration is done.
                    target = null
                    // The new manga's title screen takes the place of the old one's.
                    if (navigator.items.any { it is MangaScreen && it.mangaId == mangaId }) {
                        // Pops back to the old manga's title screen, then swaps that screen for
                        // the new manga's, so back navigation skips the old title.
                        navigator.popUntil { it is MangaScreen && it.mangaId == mangaId }
                        navigator.replace(MangaScreen(new.id, false))
                    } else {
                        // With no old title screen on the stack, only this search screen is
                        // closed.
                        navigator.pop()
                    }
                }
            }
            // Migrate (the old manga leaves the library), copy (it stays) or cancel.
            AlertDialog(
                onDismissRequest = { if (!isMigrating.isMigrating) target = null },
                title = { Text(new.title) },
                text = { if (isMigrating.isMigrating) CircularProgressIndicator() },
                dismissButton = {
                    TextButton(onClick = { target = null }, enabled = !isMigrating.isMigrating) { Text(stringResource(MR.strings.action_cancel)) }
                    TextButton(onClick = { migrate(false) }, enabled = !isMigrating.isMigrating) { Text(stringResource(MR.strings.copy)) }
                },
                confirmButton = {
                    TextButton(onClick = { migrate(true) }, enabled = !isMigrating.isMigrating) { Text(stringResource(MR.strings.migrate)) }
                },
            )
        }
    }
}
