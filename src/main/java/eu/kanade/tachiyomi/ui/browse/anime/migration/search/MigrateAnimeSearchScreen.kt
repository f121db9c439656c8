/*
 * Shows each source's search results for one anime's title and lets the user pick a result as the
 * migration target. Each source gets a header followed by a spinner, an error text or the titles
 * it found. Tapping a title sets target, which opens MigrateAnimeDialog. On Migrate or Copy the
 * dialog model moves the data, and navigation then either swaps the old anime's title screen for
 * the new one or pops back.
 */
package eu.kanade.tachiyomi.ui.browse.anime.migration.search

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
import eu.kanade.tachiyomi.ui.entries.anime.AnimeScreen
import kotlinx.coroutines.launch
import tachiyomi.domain.entries.anime.model.Anime
import tachiyomi.i18n.MR
import tachiyomi.presentation.core.components.material.Scaffold
import tachiyomi.presentation.core.i18n.stringResource

/**
 * The anime sources searched for one anime's title; a title found elsewhere is offered as the migration target, and
 * once moved (or copied) its title screen takes the old one's place.
 */
class MigrateAnimeSearchScreen(private val animeId: Long) : Screen() {

    @Composable
    override fun Content() {
        val navigator = LocalNavigator.currentOrThrow
        val screenModel = rememberScreenModel { MigrateAnimeSearchScreenModel(animeId) }
        // The dialog model's isMigrating drives the dialog's spinner and disabled buttons.
        val dialogScreenModel = rememberScreenModel { MigrateAnimeDialogScreenModel() }
        val state by screenModel.state.collectAsStateWithLifecycle()
        // The chosen result; together with a loaded old anime it opens the dialog, and setting it
        // back to null closes the dialog.
        var target by remember { mutableStateOf<Anime?>(null) }

        // The title stays empty until the search model has loaded the old anime.
        Scaffold(topBar = { AppBar(title = state.oldAnime?.title ?: "", navigateUp = navigator::pop) }) { padding ->
            LazyColumn(contentPadding = padding) {
                // Keys carry a prefix for each kind, so a source header, a spinner or error, and a
                // found anime never share a key.
                state.results.forEach { (source, result) ->
                    item(key = "source_${source.id}") {
                        Text(source.name, style = MaterialTheme.typography.titleSmall, modifier = Modifier.padding(16.dp))
                    }
                    // Loading shows a spinner under the header, Error shows its message, and
                    // Success adds one row per anime found.
                    when (result) {
                        MigrateAnimeSearchScreenModel.SearchResult.Loading -> item(key = "loading_${source.id}") {
                            CircularProgressIndicator(Modifier.padding(horizontal = 24.dp))
                        }
                        is MigrateAnimeSearchScreenModel.SearchResult.Error -> item(key = "error_${source.id}") {
                            Text(result.message, modifier = Modifier.padding(horizontal = 24.dp))
                        }
                        is MigrateAnimeSearchScreenModel.SearchResult.Success -> items(result.animes, key = { "anime_${it.id}" }) { anime ->
                            Text(
                                anime.title,
                                modifier = Modifier.fillMaxWidth().clickable { target = anime }.padding(horizontal = 24.dp, vertical = 8.dp),
                            )
                        }
                    }
                }
            }
        }

        val old = state.oldAnime
        val new = target
        // Both values must be present; a title tapped before the old anime loads sets target, but
        // no dialog appears until the old anime arrives.
        if (old != null && new != null) {
            // onMigrate suspends until migrateAnime returns and only then clears target and
            // navigates, so the dialog keeps showing its spinner during the move.
            MigrateAnimeDialog(
                newAnime = new,
                isMigrating = dialogScreenModel.state.collectAsStateWithLifecycle().value.isMigrating,
                onDismissRequest = { target = null },
                onMigrate = { replace ->
                    dialogScreenModel.migrateAnime(old, new, replace)
                    target = null
                    // The new anime's title screen takes the place of the old one's; from Browse's
                    // migration list (no title screen open), back to that list.
                    if (navigator.items.any { it is AnimeScreen && it.animeId == animeId }) {
                        // Pops down to the old anime's title screen, and the replace below swaps
                        // it for the new anime's screen, so Back leaves the new screen the way it
                        // would have left the old one.
                        navigator.popUntil { it is AnimeScreen && it.animeId == animeId }
                        navigator.replace(AnimeScreen(new.id, false))
                    } else {
                        // Pops only this search screen.
                        navigator.pop()
                    }
                },
            )
        }
    }
}

/** Migrate (the old anime leaves the library), copy (it stays) or cancel, for the title [newAnime]. */
@Composable
fun MigrateAnimeDialog(
    newAnime: Anime,
    isMigrating: Boolean,
    onDismissRequest: () -> Unit,
    onMigrate: suspend (replace: Boolean) -> Unit,
) {
    // This scope is cancelled when the dialog leaves the composition, and that also cancels any
    // onMigrate still running in it.
    val scope = rememberCoroutineScope()
    // While a migration runs, outside taps and Back are ignored and all three buttons are
    // disabled, so no second migration can start from this dialog.
    AlertDialog(
        onDismissRequest = { if (!isMigrating) onDismissRequest() },
        title = { Text(newAnime.title) },
        text = { if (isMigrating) CircularProgressIndicator() },
        dismissButton = {
            TextButton(onClick = onDismissRequest, enabled = !isMigrating) {
                Text(stringResource(MR.strings.action_cancel))
            }
            TextButton(onClick = { scope.launch { onMigrate(false) } }, enabled = !isMigrating) {
                // Copy passes replace = false, so the old anime stays in the library; Migrate
                // below passes true.
                Text(stringResource(MR.strings.copy))
            }
        },
        confirmButton = {
            TextButton(onClick = { scope.launch { onMigrate(true) } }, enabled = !isMigrating) {
                Text(stringResource(MR.strings.migrate))
            }
        },
    )
}
